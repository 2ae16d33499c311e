/*
 * Click handler that opens RemarkEditActivity from RemarkActivity with a plain intent that carries
 * no extras and expects no result.
 */
package com.lordenia.calculator;

import android.content.Intent;
import android.view.View;

final class RemarkEditOpenListener implements View.OnClickListener
{
	final RemarkActivity remarkActivity;

	RemarkEditOpenListener(RemarkActivity _remarkActivity)
	{
		remarkActivity = _remarkActivity;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(remarkActivity, RemarkEditActivity.class);
		remarkActivity.startActivity(intent);
	}

}
