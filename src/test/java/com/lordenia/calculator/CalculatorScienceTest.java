/*
 * Drives CalculatorScience through its keys, reusing press and text from CalculatorNormalTest, and
 * checks the results shown, the rows CalculatorDao stored and how the screen comes back after a
 * restart. result clears before each expression, so one activity can run many calculations in a
 * row. Each successful calculation adds a row of type 1, while errors add none.
 */
package com.lordenia.calculator;

import static com.lordenia.calculator.CalculatorNormalTest.press;
import static com.lordenia.calculator.CalculatorNormalTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lordenia.calculator.Object.Calculator;
import com.lordenia.calculator.dao.CalculatorDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculatorScienceTest {
    private final ActivityController<CalculatorScience> controller = Robolectric.buildActivity(CalculatorScience.class).setup();
    private final CalculatorScience calculator = controller.get();

    /**
     * Clears first so the previous expression does not prefix the new keys, then evaluates and
     * reads the result view.
     */
    private String result(int... keys) {
        press(calculator, R.id.clear);
        press(calculator, keys);
        press(calculator, R.id.calculate);
        return text(calculator, R.id.result_text);
    }

    @Test
    public void keysEvaluateStoreAndComeBack() {
        // Pressing sin then 0 shows sin(0)= on the equation line, so the closing parenthesis is
        // supplied before display.
        assertEquals("0", result(R.id.sin, R.id.button0));
        assertEquals("sin(0)=", text(calculator, R.id.equation));
        assertEquals("4", result(R.id.square_root, R.id.button1, R.id.button6));
        assertEquals("1024", result(R.id.button2, R.id.power, R.id.button1, R.id.button0));
        assertEquals("120", result(R.id.button5, R.id.factorial));
        // log is base 10 here: log 1000 is 3, while ln e is 1.
        assertEquals("3", result(R.id.log, R.id.button1, R.id.button0, R.id.button0, R.id.button0));
        assertEquals("1", result(R.id.ln, R.id.e));
        assertEquals("8", result(R.id.button2, R.id.cube));
        // Trig keys work in radians: cos(π×2) and tan(π÷4) both show 1, so rounding hides
        // floating-point error.
        assertEquals("1", result(R.id.cos, R.id.pi, R.id.multiply, R.id.button2));
        assertEquals("1", result(R.id.tan, R.id.pi, R.id.divide, R.id.button4));
        assertEquals("1", result(R.id.exp, R.id.button0));
        // Minus at the start makes a negative operand, giving -1.
        assertEquals("-1", result(R.id.minus, R.id.button1));

        List<Calculator> stored = new CalculatorDao(calculator).getAll();
        // Eleven successful calculations make eleven rows; getAll lists them in insertion order,
        // so index 0 is sin(0)=, with type 1.
        assertEquals(11, stored.size());
        assertEquals("sin(0)=", stored.get(0).getExpression());
        assertEquals(1, stored.get(0).getType());

        // After destroy and a fresh start, the last calculation -1= and its result are shown
        // again.
        controller.pause().stop().destroy();
        CalculatorScience again = Robolectric.buildActivity(CalculatorScience.class).setup().get();
        assertEquals("-1=", text(again, R.id.equation));
        assertEquals("-1", text(again, R.id.result_text));
    }

    @Test
    public void errorsAreShownAndNotStored() {
        // √-1 is a function error, 5÷0 the division error and a lone sin a syntax error; none of
        // them is stored, so getAll stays null.
        assertEquals(calculator.getString(R.string.function_error), result(R.id.square_root, R.id.minus, R.id.button1));
        assertEquals(calculator.getString(R.string.error), result(R.id.button5, R.id.divide, R.id.button0));
        assertEquals(calculator.getString(R.string.syntax_error), result(R.id.sin));
        assertEquals(null, new CalculatorDao(calculator).getAll());
    }

    @Test
    public void equalsAgainStoresNothingNew() {
        // Calculating twice on 2+2 keeps one row, as in the normal calculator.
        result(R.id.button2, R.id.add, R.id.button2);
        press(calculator, R.id.calculate);
        assertEquals(1, new CalculatorDao(calculator).getAll().size());
    }

    @Test
    public void backOpensTheNormalCalculator() {
        // Back starts CalculatorNormal and finishes this activity.
        calculator.onBackPressed();
        assertEquals(CalculatorNormal.class.getName(),
                shadowOf(calculator).getNextStartedActivity().getComponent().getClassName());
        assertTrue(calculator.isFinishing());
    }
}
