/*
 * Robolectric tests that drive CalculatorNormal by clicking its keys, then read the input and
 * output TextViews and check what CalculatorDao stored. Each activity is built with setup, so it
 * has run create, start and resume before any key is pressed. Stored state carries across
 * activities within a test: a second activity sees the first one's records and its last
 * expression. press and text are static so the science, history and remark tests can reuse them.
 */
package com.lordenia.calculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.lordenia.calculator.Object.Calculator;
import com.lordenia.calculator.dao.CalculatorDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculatorNormalTest {
    /** Clicks the keys with these ids in turn. */
    static void press(Activity activity, int... ids) {
        // Keys are clicked in the given order, because the input depends on order; an id with no
        // view makes findViewById return null and the click throw.
        for (int id : ids)
            activity.findViewById(id).performClick();
    }

    /**
     * The view must be a TextView or the cast throws.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * JUnit makes a new instance for each test, so every test starts with its own freshly set-up
     * activity.
     */
    private final ActivityController<CalculatorNormal> controller = Robolectric.buildActivity(CalculatorNormal.class).setup();
    private final CalculatorNormal calculator = controller.get();

    @Test
    public void equalsEvaluatesStoresAndComesBack() {
        // 12+3×4 gives 24, not 60, so multiplication binds before addition; the input line keeps
        // the trailing =.
        press(calculator, R.id.button_number_one, R.id.button_number_two, R.id.button_add, R.id.button_number_three,
                R.id.button_mul, R.id.button_number_four, R.id.button_equal);
        assertEquals("12+3×4=", text(calculator, R.id.text_calcu_input));
        assertEquals("24", text(calculator, R.id.text_calcu_output));

        // Equals again on the same expression stores nothing new.
        press(calculator, R.id.button_equal);
        // Only one row after two equals presses; its type is 0 for the normal calculator, and the
        // remark is the empty string when none was picked.
        List<Calculator> stored = new CalculatorDao(calculator).getAll();
        assertEquals(1, stored.size());
        assertEquals("12+3×4=", stored.get(0).getExpression());
        assertEquals("24", stored.get(0).getResult());
        assertEquals(0, stored.get(0).getType());
        assertEquals("", stored.get(0).getRemark());

        // An operator continues the result's expression.
        press(calculator, R.id.button_sub);
        // The trailing = is dropped before the operator is added, so the result's expression is
        // continued.
        assertEquals("12+3×4-", text(calculator, R.id.text_calcu_input));

        // Destroying the activity and starting a new one checks that the unfinished expression and
        // the last result come back on the next start.
        controller.pause().stop().destroy();
        CalculatorNormal again = Robolectric.buildActivity(CalculatorNormal.class).setup().get();
        assertEquals("12+3×4-", text(again, R.id.text_calcu_input));
        assertEquals("24", text(again, R.id.text_calcu_output));
    }

    @Test
    public void anExpressionStoredBeforeIsReplaced() {
        press(calculator, R.id.button_number_two, R.id.button_add, R.id.button_number_two, R.id.button_equal);
        // The second activity sees the first one's row; entering the same expression again after
        // clear still leaves one row, so the earlier row with that expression is replaced.
        CalculatorNormal later = Robolectric.buildActivity(CalculatorNormal.class).setup().get();
        press(later, R.id.button_clear, R.id.button_number_two, R.id.button_add, R.id.button_number_two, R.id.button_equal);
        List<Calculator> stored = new CalculatorDao(calculator).getAll();
        assertEquals(1, stored.size());
        assertEquals("2+2=", stored.get(0).getExpression());
    }

    @Test
    public void divisionByZeroShowsTheErrorWithoutStoring() {
        // 5÷0 shows the error text instead of a result.
        press(calculator, R.id.button_number_five, R.id.button_div, R.id.button_number_zero, R.id.button_equal);
        assertEquals(calculator.getString(R.string.error), text(calculator, R.id.text_calcu_output));
        // getAll returns null rather than an empty list when nothing was ever stored.
        assertEquals(null, new CalculatorDao(calculator).getAll());
    }

    @Test
    public void clearBackspaceAndThePoint() {
        // The first point is dropped on empty input and the third inside a number that already has
        // one, so six presses give 1.23.
        press(calculator, R.id.button_point, R.id.button_number_one, R.id.button_point, R.id.button_number_two,
                R.id.button_point, R.id.button_number_three);
        assertEquals("1.23", text(calculator, R.id.text_calcu_input));
        press(calculator, R.id.button_backspace);
        assertEquals("1.2", text(calculator, R.id.text_calcu_input));
        press(calculator, R.id.button_clear);
        assertEquals("", text(calculator, R.id.text_calcu_input));
        // Clear empties the input and resets the output to 0.
        assertEquals("0", text(calculator, R.id.text_calcu_output));
        // Backspace on empty input does nothing and does not throw.
        press(calculator, R.id.button_backspace);
        assertEquals("", text(calculator, R.id.text_calcu_input));
    }

    @Test
    public void operatorsFollowTheEditorsRules() {
        // Plus, times and divide are refused on empty input.
        press(calculator, R.id.button_add, R.id.button_mul, R.id.button_div);
        assertEquals("", text(calculator, R.id.text_calcu_input));
        // Minus may start the input as a sign, and a minus typed after plus replaces it, giving
        // -5-.
        press(calculator, R.id.button_sub, R.id.button_number_five, R.id.button_add, R.id.button_sub);
        assertEquals("-5-", text(calculator, R.id.text_calcu_input));
        // Times replaces the trailing minus after a number.
        press(calculator, R.id.button_mul);
        assertEquals("-5×", text(calculator, R.id.text_calcu_input));
        // Minus after times is kept as the sign of the next operand.
        press(calculator, R.id.button_sub);
        assertEquals("-5×-", text(calculator, R.id.text_calcu_input));
    }

    @Test
    public void aRunOfDigitsStopsAtFifteen() {
        // Sixteen nines are pressed; the sixteenth is refused with a toast, so the input keeps
        // fifteen digits.
        for (int i = 0; i < 16; i++)
            press(calculator, R.id.button_number_nine);
        assertEquals("999999999999999", text(calculator, R.id.text_calcu_input));
        assertEquals(calculator.getString(R.string.ten_too_long), ShadowToast.getTextOfLatestToast());
        // A point starts a new run.
        press(calculator, R.id.button_point, R.id.button_number_one);
        // The digits after the point count as a new run, so 1 is accepted after fifteen digits.
        assertEquals("999999999999999.1", text(calculator, R.id.text_calcu_input));
    }
}
