/*
 * Receives row events from the calculator list, each with the row's adapter position.
 */
package com.lordenia.calculator.ui;

public interface CalculatorListener {
    void onItemClick(int position);
    void onImageClick(int position);
    void onItemLongClick(int position);
}
