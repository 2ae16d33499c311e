/*
 * Per-child parameters for FlowLayout: optional gaps that override the layout's own spacing, a
 * flag for params inflated from XML, and the position that onMeasure computes and onLayout uses.
 */
package com.lordenia.calculator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lordenia.calculator.engine.DensityUtils;

public class FlowLayout$LayoutParams extends ViewGroup.LayoutParams{
	/**
	 * -1 marks a gap as unset; hasHorizontalGap and hasVerticalGap test against it.
	 */
	private static int unsetValue = -1;
	boolean fromAttributes = false;

	int horizontalGap = unsetValue;
	int verticalGap = unsetValue;
	
	int posX;
	int posY;

	public FlowLayout$LayoutParams() {
		super(WRAP_CONTENT, WRAP_CONTENT);
	}

	public FlowLayout$LayoutParams(ViewGroup.LayoutParams p) {
		super(p);
	}

	/**
	 * XML-inflated params always get 10dp and 15dp gaps and set fromAttributes, which makes
	 * FlowLayout start a new line for the child.
	 */
	public FlowLayout$LayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
		horizontalGap = DensityUtils.dpToPx(c, 10.0F);
		verticalGap = DensityUtils.dpToPx(c, 15.0F);
		fromAttributes = true;
	}

	public final void setPosition(int x, int y) {
		this.posX = x;
	    this.posY = y;
	}

	public final boolean hasHorizontalGap() {
		return horizontalGap != unsetValue;
	}

	public final boolean hasVerticalGap() {
		return verticalGap != unsetValue;
	}
}
