package com.lordenia.calculator;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * Text action mode callback that hides the soft keyboard for one EditText at every stage of the
 * action mode.
 */
final class HideKeyboardActionCallback implements ActionMode.Callback
{
	final BaseActivity activity;
	final EditText text;

	HideKeyboardActionCallback(BaseActivity _activity, EditText _text)
	{
		activity = _activity;
		text = _text;
	}

	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{
		activity.inputMethodManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
		return false;
	}

	/**
	 * Returning false here makes Android abort the action mode, so the selection menu is not shown
	 * and the keyboard is hidden at the same moment.
	 */
	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu)
	{
		activity.inputMethodManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
		return false;
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode)
	{
		activity.inputMethodManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		activity.inputMethodManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
		return false;
	}

}
