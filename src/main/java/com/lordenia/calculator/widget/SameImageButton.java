/*
 * ImageButton kept square by measuring both axes at the resolved width, so its height always
 * follows its width.
 */
package com.lordenia.calculator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 四角相等的ImageButton
 *
 */
public class SameImageButton extends ImageButton{

	public SameImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SameImageButton(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		// Passing the exact width spec twice discards the height spec; under an UNSPECIFIED width,
		// getDefaultSize yields 0, so the button measures 0 by 0.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
