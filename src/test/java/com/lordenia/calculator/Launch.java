/*
 * Runs the app's real start path under Robolectric and prints the visible text of the screen it
 * reaches instead of asserting anything. The launcher activity is found by querying the package
 * manager, so the run follows whatever the manifest declares rather than a fixed class.
 */
package com.lordenia.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: plays the launcher's part. It starts the manifest's MAIN/LAUNCHER activity, lets the
 * 2 s splash pass, starts the activity that the splash asked for and prints that screen.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; if the manifest declares no launcher activity, get(0) throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        // Advancing the main looper's clock by two seconds lets the splash's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The splash's intent is used as it is, so any extras it set reach the next screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views are skipped with all their children, and only text views with non-empty
        // text are printed, depth first in child order.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
