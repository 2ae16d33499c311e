/*
 * Robolectric tests of the tool box screen and the screens around it. They check which swipes and
 * buttons on the two calculators start it, and with which "from" and "flag" extras. They also
 * check how those extras choose the opening tab and the screen that back returns to, what each
 * tool grid cell does, and the settings and about screens. The static helpers send touches, take
 * the intents an activity started and open a ToolBox settled on the main looper.
 */
package com.lordenia.calculator;

import static com.lordenia.calculator.CalculatorNormalTest.press;
import static com.lordenia.calculator.CalculatorNormalTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolBoxTest {
    /** Swipes up from y 500 to y 500 - distance. */
    static void swipeUp(Activity activity, float distance) {
        // Only a down and an up event are sent, 10 ms apart, both at x 100 and with no moves
        // between them; with distance 250 the finger lifts at y 250.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 500 - distance, 0));
    }

    /** The intent the activity started last, checked to open the given screen. */
    static Intent started(Activity activity, Class<?> screen) {
        // Robolectric hands over a started intent once, so a second call sees only a later start;
        // if nothing was started it gives null, and the next line fails with a
        // NullPointerException rather than an assertion message.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static ToolBox openToolBox(Intent intent) {
        // setup takes the activity through create, start, resume and visible; idling then runs
        // whatever was posted to the main looper meanwhile, so that work is done before the views
        // are checked.
        ToolBox toolBox = Robolectric.buildActivity(ToolBox.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return toolBox;
    }

    private static void assertExtras(Intent intent, boolean from, boolean flag) {
        // The fallback is the opposite of the expected value, so a missing extra fails instead of
        // passing by default: for from true, a missing extra reads as false.
        assertEquals(from, intent.getBooleanExtra("from", !from));
        assertEquals(flag, intent.getBooleanExtra("flag", !flag));
    }

    @Test
    public void theCalculatorsOpenTheToolBox() {
        CalculatorNormal normal = Robolectric.buildActivity(CalculatorNormal.class).setup().get();
        // A 150 px swipe starts nothing and a 250 px one does, so the gesture's threshold lies
        // between the two.
        swipeUp(normal, 150);
        assertNull(shadowOf(normal).getNextStartedActivity());
        swipeUp(normal, 250);
        // Every way in from the normal calculator sets flag true: the swipe and the left button
        // set from true, the right button from false. The scientific calculator mirrors this with
        // flag false, its toolbox button giving from true and its back button from false.
        assertExtras(started(normal, ToolBox.class), true, true);
        // The activity is only finishing, not destroyed, so the later presses still reach its
        // views.
        assertTrue(normal.isFinishing());
        press(normal, R.id.button_toolbox_left);
        assertExtras(started(normal, ToolBox.class), true, true);
        press(normal, R.id.button_toolbox_right);
        assertExtras(started(normal, ToolBox.class), false, true);

        CalculatorScience science = Robolectric.buildActivity(CalculatorScience.class).setup().get();
        swipeUp(science, 250);
        assertExtras(started(science, ToolBox.class), true, false);
        press(science, R.id.toolbox);
        assertExtras(started(science, ToolBox.class), true, false);
        press(science, R.id.back);
        assertExtras(started(science, ToolBox.class), false, false);
    }

    @Test
    public void firstPageRadioGroupBackAndSettings() {
        // As the next checks show, from true opens the history tab and flag false makes back
        // return to the scientific calculator.
        Intent intent = new Intent().putExtra("from", true).putExtra("flag", false);
        ToolBox toolBox = openToolBox(intent);
        assertTrue(((RadioButton) toolBox.findViewById(R.id.radio_history)).isChecked());
        assertTrue(toolBox.historyFragment.isVisible());
        assertNotNull(toolBox.findViewById(R.id.list_item));

        ((RadioButton) toolBox.findViewById(R.id.radio_tool)).setChecked(true);
        // The tab change is checked only after the main looper has run, so any work the radio
        // group posted has taken effect before isVisible.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toolBox.toolFragment.isVisible());
        assertNotNull(toolBox.findViewById(R.id.gridview));
        ((RadioButton) toolBox.findViewById(R.id.radio_history)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toolBox.historyFragment.isVisible());

        press(toolBox, R.id.settings_button);
        started(toolBox, SettingActivity.class);
        press(toolBox, R.id.back_button);
        started(toolBox, CalculatorScience.class);
        assertTrue(toolBox.isFinishing());

        // from false opens the tool tab, and flag true sends the system back key to the normal
        // calculator.
        ToolBox fromNormal = openToolBox(new Intent().putExtra("from", false).putExtra("flag", true));
        assertTrue(((RadioButton) fromNormal.findViewById(R.id.radio_tool)).isChecked());
        assertTrue(fromNormal.toolFragment.isVisible());
        fromNormal.onBackPressed();
        started(fromNormal, CalculatorNormal.class);
    }

    @Test
    public void toolGridOpensTheCalculators() {
        Intent intent = new Intent().putExtra("from", false).putExtra("flag", true);
        Class<?>[] screens = {CalculatorNormal.class, CalculatorScience.class};
        // Cells 0 and 1 each finish the tool box, so a fresh one is opened in each round. Cell 0
        // opens the normal calculator and cell 1 the scientific one, and each shows that
        // calculator's name in its text view.
        for (int i = 0; i < 2; i++) {
            ToolBox toolBox = openToolBox(intent);
            GridView grid = toolBox.findViewById(R.id.gridview);
            // Three cells: the two calculators and a third that opens nothing.
            assertEquals(3, grid.getChildCount());
            View item = grid.getChildAt(i);
            assertEquals(toolBox.getString(i == 0 ? R.string.normal_calculator : R.string.scientific_calculator),
                    ((android.widget.TextView) item.findViewById(R.id.text)).getText().toString());
            item.performClick();
            started(toolBox, screens[i]);
            assertTrue(toolBox.isFinishing());
        }
        ToolBox toolBox = openToolBox(intent);
        ((GridView) toolBox.findViewById(R.id.gridview)).getChildAt(2).performClick();
        // The third cell only shows a toast and leaves the tool box open.
        assertEquals(toolBox.getString(R.string.more_to_be_added), ShadowToast.getTextOfLatestToast());
        assertTrue(!toolBox.isFinishing());
    }

    @Test
    public void settingsAndAbout() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The remark management and about rows each start their own screen, and back finishes
        // settings.
        press(settings, R.id.tv_remark_manage);
        started(settings, RemarkEditActivity.class);
        press(settings, R.id.tv_about_us);
        started(settings, AboutUsActivity.class);
        press(settings, R.id.back);
        assertTrue(settings.isFinishing());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The version line is the current_version text followed directly by 1.0.0, the version
        // that UpdateTest treats as installed.
        assertEquals(about.getString(R.string.current_version) + "1.0.0", text(about, R.id.about_version));
        press(about, R.id.about_back);
        assertTrue(about.isFinishing());
    }
}
