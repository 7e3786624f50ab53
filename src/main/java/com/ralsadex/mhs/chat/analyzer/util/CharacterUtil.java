/*
 * Brings characters to one form and sorts them into digit, ASCII letter, CJK ideograph or other;
 * Dictionary regularizes every word character before storing it in its tree.
 */
package com.ralsadex.mhs.chat.analyzer.util;

/**
 * 字符工具: normalises characters and tells their kind.
 */
public class CharacterUtil {

	public static final int CHAR_USELESS = 0;
	public static final int CHAR_ARABIC = 1;
	public static final int CHAR_ENGLISH = 2;
	public static final int CHAR_CHINESE = 4;

	/** Full-width forms become half-width, upper case becomes lower case. */
	public static char regularize(char input) {
		// The full-width shift runs before the case check, so full-width 'Ａ' (65313) becomes 65313
		// - 65248 = 65, which is 'A', and then 65 + 32 = 97, which is 'a'.
		if (input == 12288) {
			input = ' ';
		} else if (input > 65280 && input < 65375) {
			input = (char) (input - 65248);
		}
		if (input >= 'A' && input <= 'Z') {
			input += 32;
		}
		return input;
	}

	public static int identifyCharType(char input) {
		if (input >= '0' && input <= '9') {
			return CHAR_ARABIC;
		}
		if ((input >= 'a' && input <= 'z') || (input >= 'A' && input <= 'Z')) {
			return CHAR_ENGLISH;
		}
		// Input is not regularized here, so a full-width digit reaches this point and ends as
		// CHAR_USELESS.
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(input);
		if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
			return CHAR_CHINESE;
		}
		return CHAR_USELESS;
	}
}
