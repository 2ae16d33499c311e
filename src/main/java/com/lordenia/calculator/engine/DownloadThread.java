/*
 * Downloads the update in the background when external storage is mounted. It fetches owner.url
 * into download/fileName under the storage root, unless that file already exists, and reports
 * through owner.handler. It writes progress and downloadDir on the owner, and reads cancelled from
 * it. Message 2 is sent after a complete read, or at once when the file already exists; a
 * cancelled or failed download sends none. The progress dialog is dismissed on every path.
 */
package com.lordenia.calculator.engine;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadThread extends Thread {
	final UpdateDownloader owner;
	
	DownloadThread(UpdateDownloader owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		try {
			// 判断SD卡是否存在，并且是否具有读写权限
            if (Environment.getExternalStorageState()
            				.equals(Environment.MEDIA_MOUNTED)) {
            	// 获得存储卡的路径
                String sdpath = Environment.getExternalStorageDirectory() + "/";
                // downloadDir must be set before any message 2, because the handler rebuilds the
                // file path from it.
                owner.downloadDir = sdpath + "download";
                File dirFile = new File(owner.downloadDir);
                File file = new File(owner.downloadDir, owner.fileName);
                
                // 如果文件存在，不下载直接安装
                if (!file.exists()) {
                	// 下载文件
	                URL url = new URL(owner.url);
	                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	                conn.connect();
	                // 获取文件大小
	                int length = conn.getContentLength();
	                // 创建输入流
	                InputStream is = conn.getInputStream();
	                if (!dirFile.exists()) dirFile.mkdir();
	                // The streams and the connection are closed even when a read or write fails.
	                try (InputStream in = is; FileOutputStream fos = new FileOutputStream(file)) {
	                int count = 0;
	                byte buf[] = new byte[1024];
	                do {             	    
	                    int numread = is.read(buf);
	                    // Progress is bytes so far as a percentage of Content-Length; for example,
	                    // 512 of 2048 bytes gives 25. The final read of -1 adds nothing to the
	                    // count.
	                    owner.progress = (int) (((float) (count += Math.max(numread, 0)) / length) * 100);
	                    // 更新进度
	                    owner.handler.sendEmptyMessage(1);
	                    // A read of -1 marks end of stream: completion is signalled and the loop
	                    // ends without reaching the cancel check.
	                    if (numread <= 0) {
	                        // 下载完成
	                    	owner.handler.sendEmptyMessage(2);
	                        break;
	                    }
	                    // 写入文件
	                    fos.write(buf, 0, numread);
	                } while (!owner.cancelled);// 点击取消就停止下载.
	                
	                // A cancelled download's partial file is removed, so a later start does not
	                // take it as complete and skip the download.
	                if (owner.cancelled) file.delete();
	                } finally {
	                	conn.disconnect();
	                }
                } else {
                	// An existing file skips the network entirely and goes straight to the
                	// signature check in the handler.
                	owner.handler.sendEmptyMessage(2);
                }
            }
		} catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } 
        // 取消下载对话框显示
        owner.progressDialog.dismiss();
	}
}
