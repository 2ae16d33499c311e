/*
 * Forwards a click on one keypad cell to the adapter's listener, with the position fixed when the
 * cell was built; while no listener is set, the click is ignored.
 */
package com.lordenia.calculator.ui;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final ButtonGridAdapter adapter;
    final int position;
    ButtonClickListener(ButtonGridAdapter gridadapter, int i)
    {
        this.adapter = gridadapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view){
        if(adapter.listener!=null){
            adapter.listener.onButtonClick(this.position);
        }
    }
}
