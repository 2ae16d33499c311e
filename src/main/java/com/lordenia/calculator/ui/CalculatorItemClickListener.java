/*
 * Passes a tap on a whole row to onItemClick, with the position captured when the row was built,
 * and ignores the tap while the adapter has no listener.
 */
package com.lordenia.calculator.ui;

import android.view.View;

final class CalculatorItemClickListener implements View.OnClickListener {
    final CalculatorAdapter adapter;
    final int position;

    CalculatorItemClickListener(CalculatorAdapter calculatoradapter, int i)
    {
        this.adapter = calculatoradapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view)
    {
        if(adapter.listener!=null){
            adapter.listener.onItemClick(this.position);
        }
    }
}
