/*
 * Scales a dp value by the display density and rounds it half up, e.g. 3 dp at density 1.5 gives
 * (int)(4.5 + 0.5) = 5 px.
 */
package com.lordenia.calculator.engine;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public final class DensityUtils {
	public static int dpToPx(Context context, float dp) {
		// Rounded to the nearest pixel.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
