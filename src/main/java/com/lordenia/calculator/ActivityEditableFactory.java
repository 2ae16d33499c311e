package com.lordenia.calculator;

import android.text.Editable;

import com.lordenia.calculator.engine.ExpressionEditor;

/**
 * Makes every Editable an ExpressionEditor tied to the activity's symbolTranslator.
 */
final class ActivityEditableFactory extends Editable.Factory
{
	final BaseActivity activity;

	ActivityEditableFactory(BaseActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public final Editable newEditable(CharSequence source)
	{
		return new ExpressionEditor(source, activity.symbolTranslator);
	}

}
