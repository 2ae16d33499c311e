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
		// Delegates to saveRemark, and the clicked view is ignored.
		editActivity.saveRemark();
	}

}
