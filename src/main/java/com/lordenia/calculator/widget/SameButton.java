/*
 * Button that is always square, with the side taken from the width it is given. The width is
 * resolved from the spec, and then both axes are measured with that width as an exact spec.
 */
package com.lordenia.calculator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 四角相等的Button
 *
 */
public class SameButton extends Button {

	public SameButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SameButton(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		// The width spec is passed for both axes, so the height spec is ignored; an UNSPECIFIED
		// width resolves to 0 and gives a 0 by 0 button.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
