/*
 * Keeps a RemarkEditActivity and, on any click, hands control to its openNewRemark. The listener
 * has no state of its own.
 */
package com.lordenia.calculator;

import android.view.View;

final class RemarkAddListener implements View.OnClickListener
{
	final RemarkEditActivity editActivity;

	RemarkAddListener(RemarkEditActivity _editActivity)
	{
		editActivity = _editActivity;
	}

	@Override
	public final void onClick(View v)
	{
		// Opens the empty input panel for a new remark, and the clicked view is ignored.
		editActivity.openNewRemark();
	}

}
