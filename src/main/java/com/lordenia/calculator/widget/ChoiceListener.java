/*
 * Callback that receives the view tapped in a ChoiceDialog.
 */
package com.lordenia.calculator.widget;

import android.view.View;

public interface ChoiceListener {  
    public void onChoice(View v);  
}
