/*
 * Splash screen that shows the welcome layout and asks WelcomeHandler to move on after a 2000 ms
 * delay.
 */
package com.lordenia.calculator;

import android.os.Bundle;
import android.os.Handler;

public class WelcomeActivity extends BaseActivity {
    private Handler splashHandler = new WelcomeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);

        splashHandler.sendEmptyMessageDelayed(1, 2000);
    }
}
