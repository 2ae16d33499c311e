package com.lordenia.calculator;

import android.view.View;

import com.lordenia.calculator.Object.Remark;

final class RemarkTagDeleteListener implements View.OnClickListener
{
	final RemarkEditActivity editActivity;

	RemarkTagDeleteListener(RemarkEditActivity _editActivity)
	{
		editActivity = _editActivity;
	}

	@Override
	public final void onClick(View v)
	{
		View parent = (View) v.getParent();

		// The Remark comes from the parent's tag. The store marks it deleted by id, and then the
		// list entry and its view are removed.
		Remark remark = (Remark) parent.getTag();
		editActivity.remarkDao.markDeleted(remark.getId());

		editActivity.remarks.remove(remark);
		editActivity.removeAnim(parent);
	}

}
