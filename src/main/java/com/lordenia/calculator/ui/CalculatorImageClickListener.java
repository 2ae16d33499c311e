/*
 * Passes a tap on a row's icon to the adapter's CalculatorListener as onImageClick, with the row
 * position captured at construction; nothing happens while no listener is set.
 */
package com.lordenia.calculator.ui;

import android.view.View;

final class CalculatorImageClickListener implements View.OnClickListener {
    final CalculatorAdapter adapter;
    final int position;

    CalculatorImageClickListener(CalculatorAdapter calculatoradapter, int i)
    {
        this.adapter = calculatoradapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view)
    {
        if(adapter.listener!=null){
            adapter.listener.onImageClick(this.position);
        }
    }
}
