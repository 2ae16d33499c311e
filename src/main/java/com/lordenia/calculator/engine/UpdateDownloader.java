/*
 * Holds the shared state of one update download and starts it. startDownload records the URL and
 * file name, shows a dialog with a progress bar and a cancel button, and then starts a
 * DownloadThread. That thread writes progress and downloadDir and reads cancelled; DownloadHandler
 * reads them to update the dialog and to install; CancelListener sets cancelled. Static helpers
 * also read the running app's version name and code.
 */
package com.lordenia.calculator.engine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordenia.calculator.R;

/**
 * 下载并安装软件更新
 *
 */
public final class UpdateDownloader {
	/**
	 * Used for the dialog, the inflater, the package manager and starting the installer.
	 */
	Context context;
	String url;//下载链接
	String fileName;//文件名
	
	// 下载对话框
    Dialog progressDialog;
    // 进度条
    ProgressBar progressBar;
    // 进度文字
    TextView progressText;
    // 进度值	
    int progress;
    // 下载路径
    String downloadDir;
    // 是否取消更新
    boolean cancelled = false;    
    // UI Handler
    Handler handler = new DownloadHandler(this);

    /**
     * Must be built on a thread with a Looper, since the handler field binds to the current
     * thread's looper at construction.
     */
    public UpdateDownloader(Context context){
    	this.context = context;
    }
	
	/**
	 * 返回当前程序版本名
	 */
	public static String getVersionName(Context context) {
		// Stays the empty string if the package lookup fails.
		String versionName = "";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 返回当前程序版本号
	 */
	public static int getVersionCode(Context context) {
		// Stays 0 if the package lookup fails.
		int versionNum = 0;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionNum = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionNum;
	}

	/**
	 * 显示下载对话框
	 */
    public final void startDownload(String url, String fileName) {
    	this.url = url;
    	this.fileName = fileName;
    	// Reset so that a new download after a cancelled one is not stopped after its first write.
    	this.cancelled = false;
    	
    	// 显示下载窗口
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.update_dialog_title);
        View view = LayoutInflater.from(context).inflate(R.layout.updateprogress, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressText = (TextView) view.findViewById(R.id.progress_bar_text);
        builder.setView(view);
        
        // 点击取消更新
        builder.setNegativeButton(R.string.update_dialog_negative, new CancelListener(this));
        
        // 显示进度框
        progressDialog = builder.create();
        progressDialog.show();
        // The thread starts only after progressBar and progressText are assigned, since its
        // messages update them.
        new DownloadThread(this).start();
    }

}
