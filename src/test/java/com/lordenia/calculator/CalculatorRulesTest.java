/*
 * Checks the rules under both calculators directly, without key presses: ExpressionEditor's insert
 * filter, BaseActivity.containsDivisionByZero, the activity's insertIfWithinDigitLimit and
 * ExpressionEvaluator. The activity is only created, not started or resumed; the tests use just
 * its symbolTranslator and its digit-limit method.
 */
package com.lordenia.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Editable;

import com.lordenia.calculator.engine.ExpressionEditor;
import com.lordenia.calculator.engine.ExpressionEvaluator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the calculators rest on: the editor, the digit limit, the zero check and the evaluator. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorRulesTest {
    private final CalculatorNormal activity = Robolectric.buildActivity(CalculatorNormal.class).create().get();

    /**
     * Builds an editor on start, inserts at cursor and returns the text, so each case shows
     * whether the insert was kept, changed or refused.
     */
    private String edit(String start, int cursor, String insert) {
        Editable text = new ExpressionEditor(start, activity.symbolTranslator);
        text.insert(cursor, insert);
        return text.toString();
    }

    /** Evaluates as the calculators do and returns "expression|result|reason". */
    private String evaluate(String expression) {
        StringBuilder out = new StringBuilder();
        // The callback gets the trimmed expression, the result string or null, and a reason that
        // is -1 on success or a string resource id on failure.
        new ExpressionEvaluator(activity.symbolTranslator).evaluate(expression,
                (expr, result, reason) -> out.append(expr).append('|').append(result).append('|').append(reason));
        return out.toString();
    }

    @Test
    public void editorRules() {
        assertEquals("5+", edit("5", 1, "+"));
        // An operator after an operator replaces it, but a minus after times or divide is kept as
        // a sign, and a lone minus refuses divide.
        assertEquals("5×", edit("5+", 2, "×"));
        assertEquals("5-", edit("5+", 2, "-"));
        assertEquals("5×-", edit("5×", 2, "-"));
        assertEquals("-", edit("-", 1, "÷"));
        // An insert inside the text is checked against both neighbours: + fits between 5 and 3,
        // but × beside an existing + is refused.
        assertEquals("5+3", edit("53", 1, "+"));
        assertEquals("5+3", edit("5+3", 1, "×"));
        // Factorial follows a digit or π, and is refused after an operator or on empty input.
        assertEquals("5!", edit("5", 1, "!"));
        assertEquals("π!", edit("π", 1, "!"));
        assertEquals("5+", edit("5+", 2, "!"));
        assertEquals("", edit("", 0, "!"));
        // A point is refused when the number around the cursor already has one, even with the
        // cursor at its end, and it is refused after an operator.
        assertEquals("1.2", edit("12", 1, "."));
        assertEquals("1.2", edit("1.2", 3, "."));
        assertEquals("5+", edit("5+", 2, "."));
    }

    @Test
    public void divisionByZero() {
        // A divisor counts only when the whole number after ÷ is zero: 0 and 0.00 count, 0.5, 05
        // and 0.0.1 do not. Any zero divisor in the expression is found, as with the second one in
        // 5÷0.5+3÷0, and the zero in the dividend 50 is ignored.
        assertTrue(BaseActivity.containsDivisionByZero("5÷0"));
        assertTrue(BaseActivity.containsDivisionByZero("5÷0.00+1"));
        assertTrue(BaseActivity.containsDivisionByZero("5÷0.5+3÷0"));
        assertFalse(BaseActivity.containsDivisionByZero("5÷0.5"));
        assertFalse(BaseActivity.containsDivisionByZero("5÷05"));
        assertFalse(BaseActivity.containsDivisionByZero("5÷0.0.1"));
        assertFalse(BaseActivity.containsDivisionByZero("50÷2"));
    }

    @Test
    public void digitLimitCountsBothSidesOfTheCursor() {
        // The run after the plus holds 14 digits. A 9 inserted at 6 joins it and makes 15; a
        // second 9 there would make 16 and is refused; a 9 at 1 joins the lone leading 1, giving
        // 19.
        Editable text = Editable.Factory.getInstance().newEditable("1+12345678901234");
        activity.insertIfWithinDigitLimit(6, text, "9");
        assertEquals("1+123495678901234", text.toString());
        activity.insertIfWithinDigitLimit(6, text, "9");
        assertEquals("1+123495678901234", text.toString());
        activity.insertIfWithinDigitLimit(1, text, "9");
        assertEquals("19+123495678901234", text.toString());
    }

    @Test
    public void evaluatorTrimsPassesNumbersAndFormats() {
        // A trailing run of operators is trimmed before evaluation, so 12+3×- is evaluated as 12+3
        // and reported with that expression.
        assertEquals("12+3|15|-1", evaluate("12+3×-"));
        assertEquals("1.5|1.5|-1", evaluate("1.5"));
        // An expression that trims to nothing gives an empty expression and an empty result with
        // reason -1.
        assertEquals("||-1", evaluate("+"));
        // 0.1+0.2 shows as 0.3, so results are rounded before they are formatted.
        assertEquals("0.1+0.2|0.3|-1", evaluate("0.1+0.2"));
        // Constants and parentheses multiply implicitly; results with π and e show eleven
        // decimals, e.g. 2π gives 6.28318530718.
        assertEquals("2π|6.28318530718|-1", evaluate("2π"));
        assertEquals("3(1+1)|6|-1", evaluate("3(1+1)"));
        assertEquals("√(9+7)|4|-1", evaluate("√(9+7)"));
        assertEquals("2e|5.43656365692|-1", evaluate("2e"));
        // A zero divisor that appears only after evaluation is not refused and gives ∞.
        assertEquals("1÷(1-1)|∞|-1", evaluate("1÷(1-1)"));
        // Failures give a null result and a resource id as the reason: a non-integer factorial is
        // a function error, and an unclosed parenthesis or a doubled operator is a syntax error.
        assertEquals("0.5!|null|" + R.string.function_error, evaluate("0.5!"));
        assertEquals("(1+2|null|" + R.string.syntax_error, evaluate("(1+2"));
        assertEquals("2××3|null|" + R.string.syntax_error, evaluate("2××3"));
    }
}
