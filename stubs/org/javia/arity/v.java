package org.javia.arity;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.operator.Operator;

/**
 * Replacement for the expression engine, which no registry serves. It reads the calculator's
 * symbols, maps them to exp4j's and lets exp4j do the arithmetic.
 */
public final class v {
	/** Prefix square root; exp4j takes only its own operator characters, so √ is read as #. */
	private static final Operator SQUARE_ROOT = new Operator("#", 1, false, Operator.PRECEDENCE_UNARY_MINUS) {
		@Override
		public double apply(double... args) {
			return Math.sqrt(args[0]);
		}
	};

	/** Postfix factorial of a whole number; anything else gives NaN. */
	private static final Operator FACTORIAL = new Operator("!", 1, true, Operator.PRECEDENCE_POWER + 1) {
		@Override
		public double apply(double... args) {
			double n = args[0];
			if (n < 0 || n != Math.floor(n))
				return Double.NaN;
			double product = 1;
			for (int i = 2; i <= n && !Double.isInfinite(product); i++)
				product *= i;
			return product;
		}
	};

	/** Division with IEEE results: exp4j's own throws on a zero divisor. */
	private static final Operator DIVISION = new Operator("/", 2, true, Operator.PRECEDENCE_DIVISION) {
		@Override
		public double apply(double... args) {
			return args[0] / args[1];
		}
	};

	/**
	 * Evaluates an expression such as "2π×√(9+7)", "sin(0)", "log(1000)" or "5!". sin, cos and tan
	 * take radians, ln is the natural logarithm and log the base 10 one.
	 */
	public double a(String expression) throws SyntaxException {
		// The constants are bracketed, so that e is not read as a number's exponent (2e, 2e+1).
		String mapped = expression.replace("×", "*").replace("÷", "/").replace("√", "#")
				.replace("log", "log10").replace("ln", "log")
				.replace("π", "(pi)").replace("e", "(e)");
		try {
			return new ExpressionBuilder(mapped).operator(SQUARE_ROOT, FACTORIAL, DIVISION).build().evaluate();
		} catch (RuntimeException e) {
			throw new SyntaxException(expression, e);
		}
	}
}
