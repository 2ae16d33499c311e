/*
 * Checks that the splash screen starts the normal calculator and finishes once 2 s of main-looper
 * time have passed, and not before.
 */
package com.lordenia.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Test
    public void splashOpensTheNormalCalculatorAfterTwoSeconds() {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // idleFor advances the paused main looper's clock and runs what falls due, so at 1900 ms
        // nothing has started; the further 100 ms, reaching 2000 ms, starts the calculator.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CalculatorNormal.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
