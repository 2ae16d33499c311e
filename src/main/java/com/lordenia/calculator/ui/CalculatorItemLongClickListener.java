/*
 * Passes a long press on a row to onItemLongClick, with the position captured when the row was
 * built.
 */
package com.lordenia.calculator.ui;

import android.view.View;

final class CalculatorItemLongClickListener implements View.OnLongClickListener {
    final CalculatorAdapter adapter;
    final int position;

    CalculatorItemLongClickListener(CalculatorAdapter calculatoradapter, int i)
    {
        this.adapter = calculatoradapter;
        this.position = i;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        if(adapter.listener!=null){
            adapter.listener.onItemLongClick(this.position);
        }
        // Returning true consumes the long press, so Android does not also fire the row's click.
        return true;
    }
}
