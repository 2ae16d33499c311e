/*
 * Dialog button handler that closes the dialog it belongs to, whichever button was pressed.
 */
package com.lordenia.calculator;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;

	DismissDialogListener(BaseActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

}
