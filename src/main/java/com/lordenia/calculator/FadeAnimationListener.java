/*
 * Shrinks and fades one view in the remark editor's flow layout as an animator updates, and
 * removes the view from the layout once it reaches zero.
 */
package com.lordenia.calculator;

import android.animation.ValueAnimator;
import android.view.View;

final class FadeAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
	final RemarkEditActivity activity;
	final View view;

	FadeAnimationListener(RemarkEditActivity _activity, View _view)
	{
		activity = _activity;
		view = _view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation)
	{
		// The animated value must be a Float on a 0 to 100 scale, or the unboxing cast fails; 50
		// gives alpha and scale 0.5.
		float value = (float) animation.getAnimatedValue() / 100;
		view.setAlpha(value);
		view.setScaleX(value);
		view.setScaleY(value);
		if (value == 0.0f)
		{
			activity.flowLayout.removeView(view);
		}
	}

}
