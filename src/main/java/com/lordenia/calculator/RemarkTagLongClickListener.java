/*
 * Long-pressing any remark tag reveals every delete icon in the editor at once.
 */
package com.lordenia.calculator;

import android.view.View;
import android.widget.ImageView;

final class RemarkTagLongClickListener implements View.OnLongClickListener
{
	final RemarkEditActivity editActivity;

	RemarkTagLongClickListener(RemarkEditActivity _editActivity)
	{
		editActivity = _editActivity;
	}

	@Override
	public final boolean onLongClick(View v)
	{
		for (ImageView each : editActivity.deleteIcons)
		{
			each.setVisibility(View.VISIBLE);
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

}
