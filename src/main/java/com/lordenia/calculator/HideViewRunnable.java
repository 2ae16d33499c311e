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
		// The input controller is reset before overlayView leaves the layout. GONE frees its
		// space.
		calculator.inputController.reset();
		calculator.overlayView.setVisibility(View.GONE);
	}

}
