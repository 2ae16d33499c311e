package org.javia.arity;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Replacement for the expression engine's number formatting.
 */
public final class y {
	/**
	 * Turns a value into display text. The last roundingDigits of a double's 17 significant
	 * digits are rounded away, so float noise goes (0.1+0.2 shows 0.3) and whole numbers show no
	 * point. Infinity and NaN keep Java's names; very large or small values take an exponent.
	 */
	public static String a(double value, int roundingDigits) {
		if (Double.isInfinite(value) || Double.isNaN(value))
			return Double.toString(value);
		BigDecimal rounded = new BigDecimal(value).round(new MathContext(17 - roundingDigits)).stripTrailingZeros();
		int exponent = rounded.precision() - rounded.scale() - 1;
		if (exponent >= 15 || exponent < -10)
			return rounded.toString();
		return rounded.toPlainString();
	}
}
