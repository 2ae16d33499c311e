/*
 * Click handler that hides the soft keyboard attached to the given EditText's window; flag 0
 * passes no extra hide options.
 */
package com.lordenia.calculator;

import android.view.View;
import android.widget.EditText;

final class HideKeyboardClickListener implements View.OnClickListener
{
	final BaseActivity activity;
	final EditText text;

	HideKeyboardClickListener(BaseActivity _activity, EditText _text)
	{
		activity = _activity;
		text = _text;
	}

	@Override
	public final void onClick(View v)
	{
		activity.inputMethodManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
	}

}
