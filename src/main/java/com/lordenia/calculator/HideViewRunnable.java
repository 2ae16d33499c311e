package com.lordenia.calculator;

import android.view.View;

final class HideViewRunnable implements Runnable
{
	final CalculatorNormal calculator;

	HideViewRunnable(CalculatorNormal _calculator)
	{
		calculator = _calculator;
	}

	@Override
	public final void run()
	{
		// The first launch is marked over before the guide leaves the layout. GONE frees its
		// space.
		calculator.preferenceStore.markNotFirstLaunch();
		calculator.guide.setVisibility(View.GONE);
	}

}
