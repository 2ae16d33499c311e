package com.lordenia.calculator.engine;

import android.text.SpannableStringBuilder;

/*
 * Filters the text inserted into the expression buffer.
 *
 * Every insertion goes through replace(): the inserted character and the
 * current buffer are translated to English symbols, the character is checked
 * against the text around the cursor, and it is either inserted (translated
 * back to the local symbols) or dropped.
 *
 * Rules for single characters:
 *
 * +, ×, ÷  not at the start, not in front of another operator;
 *          the cursor steps back over the operators before it
 * -        not in front of another operator
 * !        only after a digit, '!', 'e' or 'π'
 * .        only inside a number that has no point yet
 */
public final class ExpressionEditor extends SpannableStringBuilder {
    /**
     * SymbolTranslator is used to convert local symbols to English.
     */
    private final SymbolTranslator translator;

    /**
     * Indicate if the buffer can be appended by the next character.
     */
    private boolean canAppend;

    public ExpressionEditor(CharSequence source, SymbolTranslator translator) {
        super(source);
        this.translator = translator;
        canAppend = true;
    }
    
	@Override
	public SpannableStringBuilder replace(int start, int end, CharSequence tb,
			int tbstart, int tbend) {
		// The switch matches English symbols, so the inserted text is translated first; only
		// one-character results are checked.
		String insert = translator.toEnglish(tb.subSequence(tbstart, tbend).toString());
		filter:
		try {
			// only single characters are checked
			if (insert.length() == 1) {
				// start indexes both this English copy and the buffer, so the checks line up only
				// while each local symbol has the same length as its English form.
				String before = translator.toEnglish(toString());
				switch (insert.charAt(0)) {
					case '×':
					case '÷':
					case '+':
						// if cursor is within an operator sequence
						if (start < before.length() && "+-×÷".contains(String.valueOf(before.charAt(start)))) {
							insert = "";
							break filter;
						}
						// step back over the operators before the cursor
						while (start > 0 && "+-×÷".indexOf(before.charAt(start - 1)) != -1)
							start--;
						// operators at the start stay, and the new one is dropped
						if (start == 0) {
							start = end;
							insert = "";
							break filter;
						}
						// Moving start back widens the replaced range start..end, so the operators
						// stepped over are removed from the buffer.
						break;
					case '-':
						break;
					case '!':
						// you can not have ! without a digit
						if (start <= 0) {
							insert = "";
							break filter;
						}
						Character temp = before.charAt(start - 1);
						if (!Character.isDigit(temp) && temp != '!' 
							&& temp != 'e' && temp != 'π') insert = "";
						// '!' skips the operator check below, so it may also sit in front of an
						// operator.
						break filter;
					case '.':
						// str collects the digits and points touching the cursor on both sides,
						// which is the number the cursor is in.
						int check = start - 1;
						String str = "";
						if (before.length() > 0 && check >= 0) {
							boolean flag = true;
							// search below the cursor, or before buffer (exclusive) 
							// or before operator (exclusive) if any
							while (flag) {
								temp = before.charAt(check);
								if (Character.isDigit(temp) || temp == '.') {
									str += temp;
									check--;
								} else flag = false;
								if (check < 0) flag = false;
							}
							check = start;
							// search above the cursor, or after buffer (exclusive)
							// or after operator (exclusive) if any
							flag = true;
							if (start < before.length())
								while (flag) {
									temp = before.charAt(check);										
									if (Character.isDigit(temp) || temp == '.') {
										check++;
										str += temp;
									} else flag = false;
									if (check == before.length()) flag = false;	
								}
						}
						// With the cursor after "12", str is "21" and the point is taken; after
						// "1.2" it is dropped; with no digit beside the cursor str is empty and
						// the point is dropped.
						if (str.length() != 0 && !str.contains(".")) 
							break filter;
						insert = "";
						break filter;
					// Digits and other characters are inserted at the cursor without checks.
					default:
						break filter;
				}
				// Reached by '+', '×', '÷' and '-'. An operator right after the cursor drops the
				// new one; otherwise a '+' or '-' right before it is replaced, so "5+" then '-'
				// gives "5-" while "5×" then '-' gives "5×-".
				if (end < before.length() && "+-×÷".contains(
							String.valueOf(before.charAt(end)))) {
					insert = "";
				} else {
					if (start > 0 && "+-".indexOf(before.charAt(start - 1)) != -1)
						--start;
					canAppend = true;
				}
			} 
		} catch (Exception e) {insert = "";}
		if (!canAppend && insert.length() > 0) { 
			// replace the whole buffer when appending is not allowed
			start = 0;
			canAppend = true;
		}
		// The buffer always holds local symbols.
		insert = translator.toLocal(insert);
		return super.replace(start, end, insert, 0, insert.length());
	}
}
