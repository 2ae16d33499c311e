/*
 * Negative-button handler for the update dialog: it closes the dialog and sets the owner's
 * cancelled flag, which the download loop polls.
 */
package com.lordenia.calculator.engine;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
	final UpdateDownloader owner;
	
	CancelListener(UpdateDownloader owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.cancelled = true;
	}
}
