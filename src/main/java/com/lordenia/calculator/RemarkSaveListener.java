package com.lordenia.calculator;

import android.view.View;

final class RemarkSaveListener implements View.OnClickListener
{
	final RemarkEditActivity editActivity;

	RemarkSaveListener(RemarkEditActivity _editActivity)
	{
		editActivity = _editActivity;
	}

	@Override
	public final void onClick(View v)
	{
		// Opens the empty input panel for a new remark, and the clicked view is ignored.
		editActivity.getChannelId();
	}

}
