/*
 * Places children one after another along a line and wraps to a new line when the next child would
 * pass the available size. onMeasure does all placement: it measures each visible child, stores
 * its top-left corner in the child's FlowLayout$LayoutParams and sums the total size. onLayout
 * only reads those stored positions back, so it depends on a prior measure pass, and
 * checkLayoutParams requires that params type.
 */
package com.lordenia.calculator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;

import com.lordenia.calculator.engine.DensityUtils;

public class FlowLayout extends ViewGroup {
	private static final int HORIZONTAL = 0;

	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	private int orientation = 0;

	/**
	 * Unlike the other two constructors, this one sets no layout animation.
	 */
	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSpacing(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSpacing(context);
		setupLayoutAnimation();
	}

	public FlowLayout(Context context) {
		super(context);
		initSpacing(context);
		setupLayoutAnimation();
	}

	private void setupLayoutAnimation() {
		// Children scale in from zero to full size over 150 ms, each starting half a duration
		// after the previous one.
		ScaleAnimation animation = new ScaleAnimation(0, 1f, 0, 1f);
		animation.setDuration(150);
		LayoutAnimationController anim = new LayoutAnimationController(animation, 0.5f);
		anim.setOrder(LayoutAnimationController.ORDER_NORMAL);
		setLayoutAnimation(anim);
	}

	private void initSpacing(Context context) {
		// Default gaps: 10dp between children on a line and 15dp between lines. They apply to
		// children whose params leave the gap unset.
		horizontalSpacing = DensityUtils.dpToPx(context, 10.0F);
		verticalSpacing = DensityUtils.dpToPx(context, 15.0F);
		orientation = HORIZONTAL;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof FlowLayout$LayoutParams;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		final boolean more = super.drawChild(canvas, child, drawingTime);

		return more;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new FlowLayout$LayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new FlowLayout$LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new FlowLayout$LayoutParams(p);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			FlowLayout$LayoutParams lp = (FlowLayout$LayoutParams) child.getLayoutParams();
			// Positions come from the last onMeasure; GONE children are skipped there but still
			// laid out here with their last stored position and size.
			child.layout(lp.posX, lp.posY, lp.posX + child.getMeasuredWidth(), lp.posY+ child.getMeasuredHeight());
		}
	}

	// Places the children in lines along the orientation and starts a new line
	// when the next child does not fit or comes from XML attributes.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Available sizes exclude padding; padding is added back when positions and the final size
		// are set.
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sum = 0, primarySizeMax = 0, lineThickness = 0, primarySize = 0, otherSize = 0;
		
		// from here on sizeWidth and modeHeight describe the axis the lines run along
		if(orientation == HORIZONTAL) {
			// In horizontal mode, the width mode decides whether wrapping applies; an UNSPECIFIED
			// width never wraps.
			modeHeight = modeWidth;
		} else {
			sizeWidth = sizeHeight;
		}
		
		int  positionPrimary = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;

			FlowLayout$LayoutParams lp = (FlowLayout$LayoutParams) child.getLayoutParams();
			// Each child is measured against the full parent spec minus padding, not against the
			// space left on the current line.
			child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
					getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));

			int horizontalGap = horizontalSpacing;
			if (lp.hasHorizontalGap())
				horizontalGap = lp.horizontalGap;

			int verticalGap = verticalSpacing;
			if (lp.hasVerticalGap())
				verticalGap = lp.verticalGap;

			int primary_request_gap = 0;
			int others_request_gap = 0;
			int primary_request_size = 0;
			int others_request_size = 0;
			
			int child_width = child.getMeasuredWidth();
			int child_height = child.getMeasuredHeight();
			if(orientation == HORIZONTAL) {
				primary_request_gap = verticalGap;
				others_request_gap = horizontalGap;
				primary_request_size = child_height;
				others_request_size = child_width;
			} else {
				primary_request_gap = horizontalGap;
				others_request_gap = verticalGap;
				primary_request_size = child_width;
				others_request_size = child_height;
			}
			
			// sum is the running offset along the line, including a trailing gap, and lineEnd is
			// where this child would end. With a 10px gap, children 40 and 30 wide give lineEnd 40
			// and sum 50, then lineEnd 80 and sum 90.
			int lineEnd = sum + others_request_size;
			sum = lineEnd + others_request_gap;

			// A new line starts when the params came from XML, or when the size is bounded and the
			// child would end past it; so each XML-inflated child starts its own line.
			boolean needNewLine = lp.fromAttributes
					|| (modeHeight != MeasureSpec.UNSPECIFIED && lineEnd > sizeWidth);
			int lineSizeWithGap;
			// The new line begins after the previous line's pitch (primarySizeMax), and the child
			// sits at the line start, so lineEnd is just its own size.
			if (needNewLine) {
				lineThickness = primary_request_size;
				lineSizeWithGap = primary_request_size + primary_request_gap;
				sum = others_request_gap + others_request_size;
				positionPrimary += primarySizeMax;
				lineEnd = others_request_size;
			} else {
				lineSizeWithGap = primarySizeMax;
			}
			// primarySizeMax is the pitch of the current line: its tallest child plus the line
			// gap. For example, heights 40 and 50 with a 15px gap give 65.
			primarySizeMax = Math.max(lineSizeWithGap, primary_request_gap + primary_request_size);
			lineThickness = Math.max(lineThickness, primary_request_size);

            int x, y;
            if(orientation == HORIZONTAL){
                // The child's start is lineEnd minus its own size, which is the offset of
                // everything before it on the line.
                x = getPaddingLeft() + lineEnd - others_request_size;
                y = getPaddingTop() + positionPrimary;
            } else {
            	x = getPaddingLeft() + positionPrimary;
            	y = getPaddingTop() + lineEnd - child_height;
            }
            lp.setPosition(x, y);
			// primarySize keeps the longest line end without its trailing gap; otherSize is the
			// last line's start plus its tallest child, with no trailing gap.
			primarySize = Math.max(primarySize, lineEnd);
			otherSize = positionPrimary + lineThickness;
		}
		
		int width, height;
		if(orientation == HORIZONTAL) {
			width = primarySize + getPaddingLeft() + getPaddingRight();
			height = otherSize + getPaddingBottom() + getPaddingTop();
			// resolveSize caps the wanted size under AT_MOST, keeps it under UNSPECIFIED and takes
			// the spec size under EXACTLY.
			setMeasuredDimension(resolveSize(width, widthMeasureSpec),resolveSize(height, heightMeasureSpec));
		} else {
			height = primarySize + getPaddingBottom() + getPaddingTop();
			width = otherSize + getPaddingLeft() + getPaddingRight();
			setMeasuredDimension(resolveSize(width, widthMeasureSpec),resolveSize(height, heightMeasureSpec));
		}
	}

}
