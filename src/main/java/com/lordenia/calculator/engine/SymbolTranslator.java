package com.lordenia.calculator.engine;

import android.content.Context;

import com.lordenia.calculator.R;

import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A symbol translator maps local symbols to english symbols which can be passed
 * to the engine calculator.
 */
public final class SymbolTranslator {
	// Maps English symbols to their local forms.
	private final Map<String, String> symbolMap = new HashMap<String, String>();
	
	/**
	 * The locale is read once here, so a later locale change needs a new translator.
	 */
	public SymbolTranslator(Context context) {
		// cache the configuration locale as we do multiple 
		// get() operations on it
		Locale locale = context.getResources().getConfiguration().locale;
		DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(locale);
		
		// map numbers from native digits to Arabic numbers
		int zeroDigit = decimalFormatSymbols.getZeroDigit();
		// '.' maps to the locale's decimal separator, so the buffer shows that separator.
		symbolMap.put(".", String.valueOf(decimalFormatSymbols.getDecimalSeparator()));
		for (int i = 0; i <= 9; i++) {
			// Digits are taken as ten consecutive characters from the locale's zero digit; with
			// '0' each digit maps to itself.
			char localizedDigit = (char)(zeroDigit + i);
			symbolMap.put(Integer.toString(i), String.valueOf(localizedDigit));
		}

		// map localized symbols to math symbols
		symbolMap.put("÷", context.getString(R.string.divide));
		symbolMap.put("×", context.getString(R.string.times));
		symbolMap.put("-", context.getString(R.string.minus));

		symbolMap.put("cos", context.getString(R.string.cos));
		symbolMap.put("ln", context.getString(R.string.ln));
		symbolMap.put("log", context.getString(R.string.log));
		symbolMap.put("sin", context.getString(R.string.sin));
		symbolMap.put("tan", context.getString(R.string.tan));
		symbolMap.put("Infinity", context.getString(R.string.inf));
	}
	
	/**
	 * Translates an expression from local to English numbers.
	 *
	 * @param expr The expression to translate.
	 * @return The translated expression
	 */
	public String toEnglish(String expr) {
		// HashMap order is unspecified, so when one symbol's text contains another's, the result
		// may depend on which replacement runs first.
		for(Map.Entry<String, String> entry : symbolMap.entrySet()) {
			expr = expr.replace(entry.getValue(), entry.getKey());
		}
		return expr;
	}

	/**
	 * Translates an expression from English to local numbers.
	 *
	 * @param expr The expression to translate.
	 * @return The translated expression
	 */
	public String toLocal(String expr) {
		for(Map.Entry<String, String> entry : symbolMap.entrySet()) {
			expr = expr.replace(entry.getKey(), entry.getValue());
		}
		return expr;
	}
}
