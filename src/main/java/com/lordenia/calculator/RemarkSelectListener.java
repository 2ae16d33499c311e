/*
 * Keeps at most one remark tag selected in RemarkActivity, tracking the tag in selectedView and
 * its text in currentRemark.
 */
package com.lordenia.calculator;

import android.view.View;
import android.widget.TextView;

final class RemarkSelectListener implements View.OnClickListener
{
	final RemarkActivity remarkActivity;

	RemarkSelectListener(RemarkActivity _remarkActivity)
	{
		remarkActivity = _remarkActivity;
	}

	@Override
	public final void onClick(View v)
	{
		// The previous tag is always restyled as unselected first. Clicking that same tag again
		// clears the selection and empties currentRemark instead of selecting it again.
		if (remarkActivity.selectedView != null)
		{
			remarkActivity.selectedView.setTextColor(remarkActivity.getResources().getColor(R.color.text_result));
			remarkActivity.selectedView.setBackgroundResource(R.drawable.bg_remark);
			if (remarkActivity.selectedView == v)
			{
				remarkActivity.selectedView = null;
				remarkActivity.currentRemark = "";
				return;
			}
		}
		remarkActivity.selectedView = (TextView) v;
		remarkActivity.selectedView.setTextColor(remarkActivity.getResources().getColor(R.color.yellow));
		remarkActivity.selectedView.setBackgroundResource(R.drawable.bg_remark_select);

		remarkActivity.currentRemark = remarkActivity.selectedView.getText().toString();
	}

}
