package com.lordenia.calculator;

import android.content.Context;
import android.content.DialogInterface;

import com.lordenia.calculator.engine.UpdateDownloader;

final class BackupDialogListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;
	final String fileName;
	final Context context;

	BackupDialogListener(BaseActivity _activity, String _fileName, Context _context)
	{
		activity = _activity;
		fileName = _fileName;
		context = _context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Any dialog button starts the download, because which is not checked. The second argument
		// is "calculator" plus the version code, e.g. "calculator12" for code 12.
		activity.updateDownloader.startDownload(fileName, "calculator" + UpdateDownloader.getVersionCode(context));
	}

}
