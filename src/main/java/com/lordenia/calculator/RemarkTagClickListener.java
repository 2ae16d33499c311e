/*
 * Starts editing a remark tag. The Remark comes from the clicked text's parent tag, and both it
 * and the clicked TextView are stored on RemarkEditActivity before editRemark is called.
 */
package com.lordenia.calculator;

import android.view.View;
import android.widget.TextView;

import com.lordenia.calculator.Object.Remark;

final class RemarkTagClickListener implements View.OnClickListener
{
	final RemarkEditActivity editActivity;

	RemarkTagClickListener(RemarkEditActivity _editActivity)
	{
		editActivity = _editActivity;
	}

	@Override
	public final void onClick(View v)
	{
		// The parent must carry a Remark tag, or the cast fails.
		View parent = (View) v.getParent();
		editActivity.editingRemark = (Remark) parent.getTag();

		editActivity.editingView = (TextView) v;
		RemarkEditActivity.editRemark(editActivity, editActivity.editingRemark);
	}

}
