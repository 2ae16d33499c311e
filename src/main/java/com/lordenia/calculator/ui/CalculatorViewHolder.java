/*
 * Groups the expression, result, remark and icon views of one list row, together with the adapter
 * that built it.
 */
package com.lordenia.calculator.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class CalculatorViewHolder {
    final CalculatorAdapter adapter;
    TextView expressionView;
    TextView resultView;
    TextView symbolView;
    ImageView iconView;
    public CalculatorViewHolder(CalculatorAdapter calculatoradapter)
    {
        adapter = calculatoradapter;
    }
}
