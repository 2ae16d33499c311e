package com.lordenia.calculator.engine;

import com.lordenia.calculator.R;

import org.javia.arity.SyntaxException;
import org.javia.arity.v;
import org.javia.arity.y;

/**
 * A class which handles mathematical expressions.
 */
public final class ExpressionEvaluator {
    /** Minimum number precision which we would like to represent */
    private static final int MIN_PRECISION = 5;

    /** The precision passed to the result formatter */
    private static final int precision = Math.max(MIN_PRECISION, 0);

    /** The engine which carries that work. */
    private final v evaluator = new v();

    /**
     * The translator we will use to convert localized expressions to the
     * English that the calculator engine understands.
     */
    private final SymbolTranslator translator;

    public ExpressionEvaluator(SymbolTranslator translator) {
        this.translator = translator;
    }

    /**
     * Evaluates a mathematical expression and delegates the result by calling
     * the apropriate method in the delegate.
     *
     * The reason will be non-negative if the result is an error message.
     *
     * @param expr The expression to evaluate.
     * @param callback The result callback.
     */
    public final void evaluate(String expr, ResultCallback callback) {
    	// The engine reads only English symbols.
    	String english = translator.toEnglish(expr);

        // trim all ending operators
        while (english.length() > 0 
        	   && "+-×÷".indexOf(english.charAt(english.length() - 1)) != -1) 
			english = english.substring(0, english.length() - 1);
        
        try {
            // An empty expression or a plain number is passed back in local symbols, without the
            // engine. Double.valueOf never returns null; it throws for anything else.
            if (english.length() == 0 || Double.valueOf(english) != null) {
                // -1 marks a result without an error.
                callback.onResult(english, translator.toLocal(english), -1);
                return;
            }
        } catch (NumberFormatException e) {/* NOP */}

        // check syntax
        try {
            double r = evaluator.a(english);
            // NaN is reported as a function error with a null result.
            if (Double.isNaN(r)) {
                callback.onResult(english, null, R.string.function_error);
            } else {
                callback.onResult(english, translator.toLocal(y.a(r, precision)), -1);                
            }
        } catch (SyntaxException e) {
            // A rejected expression gets a syntax error and a null result; expr is always the
            // trimmed English form.
            callback.onResult(english, null, R.string.syntax_error);
        }
    }
}
