package com.lordenia.calculator.engine;

/**
 * A simple callback mechanism.
 */
public interface ResultCallback {
    /**
     * On error, result is null and reason is a string resource; otherwise reason is -1.
     */
    void onResult(String expr, String result, int reason);
}
