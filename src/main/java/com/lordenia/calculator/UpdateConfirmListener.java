/*
 * Dialog button listener that starts a download of the given URL through the activity's
 * updateDownloader. The URL and Context are fixed when the listener is built.
 */
package com.lordenia.calculator;

import android.content.Context;
import android.content.DialogInterface;

import com.lordenia.calculator.engine.UpdateDownloader;

final class UpdateConfirmListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;
	final String url;
	final Context context;

	/**
	 * The context is used only when the button is pressed, to read the version code that goes into
	 * the download's name.
	 */
	UpdateConfirmListener(BaseActivity _activity, String _url, Context _context)
	{
		activity = _activity;
		url = _url;
		context = _context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Any dialog button starts the download, because which is not checked. The second argument
		// is "calculator" plus the version code, e.g. "calculator12" for code 12.
		activity.updateDownloader.startDownload(url, "calculator" + UpdateDownloader.getVersionCode(context));
	}

}
