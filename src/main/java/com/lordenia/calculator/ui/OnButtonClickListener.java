/*
 * Receives the position of a keypad cell when that cell is clicked.
 */
package com.lordenia.calculator.ui;

public interface OnButtonClickListener {
    void onButtonClick(int position);
}
