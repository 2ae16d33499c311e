/*
 * Runs on the thread that created it and turns the download thread's empty messages into UI work.
 * Message 1 copies the owner's progress into the bar and label. Message 2 rebuilds the file path
 * from downloadDir and fileName, then either deletes the file or opens the package installer for
 * it.
 */
package com.lordenia.calculator.engine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.Arrays;

final class DownloadHandler extends Handler {
	final UpdateDownloader owner;
	
	DownloadHandler(UpdateDownloader owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 下载进度中
		case 1: owner.progressBar.setProgress(owner.progress);
				owner.progressText.setText(owner.progress + "%");
				break;
		// 下载完毕
		case 2: File file = new File(owner.downloadDir, owner.fileName);
				// A file that exists but fails the signature check is deleted instead of
				// installed; a missing file does nothing.
				if (file.exists() && !isSignedLikeInstalledApp(file)) {
					file.delete();
				} else if (file.exists()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://" + file.toString()),
										  "application/vnd.android.package-archive");
					owner.context.startActivity(intent);
				}
				break;
		}
	}

	/**
	 * True only when the archive parses, carries signatures and has this app's package name, and
	 * when its signature array equals the installed app's element by element, in the same order.
	 */
	private boolean isSignedLikeInstalledApp(File file) {
		Context context = owner.context;
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
