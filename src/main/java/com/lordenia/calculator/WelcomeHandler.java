/*
 * Ends the splash screen. Any message it dispatches finishes WelcomeActivity and opens
 * CalculatorNormal with the splash transition.
 */
package com.lordenia.calculator;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class WelcomeHandler extends Handler {
    final WelcomeActivity welcomeActivity;

    WelcomeHandler(WelcomeActivity activity) {
        welcomeActivity = activity;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // The base dispatch runs first. The what value is not checked, so message 1 is not treated
        // specially here.
        super.dispatchMessage(msg);
        welcomeActivity.finish();
        Intent intent = new Intent(welcomeActivity, CalculatorNormal.class);
        welcomeActivity.startActivity(intent);
        welcomeActivity.overridePendingTransition(R.anim.splash_anim1, R.anim.splash_anim2);
    }

}
