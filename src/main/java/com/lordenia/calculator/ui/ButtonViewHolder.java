/*
 * Groups the image and label views of one keypad cell, together with its adapter.
 */
package com.lordenia.calculator.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ButtonViewHolder {
    final ButtonGridAdapter adapter;
    ImageView imageView;
    TextView textView;
    public ButtonViewHolder(ButtonGridAdapter gridadapter)
    {
        adapter = gridadapter;
    }
}
