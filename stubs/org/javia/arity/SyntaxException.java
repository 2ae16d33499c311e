package org.javia.arity;

/**
 * Replacement for the expression engine: thrown for input that is not a well-formed expression.
 */
public class SyntaxException extends Exception {
	public SyntaxException(String message, Throwable cause) {
		super(message, cause);
	}
}
