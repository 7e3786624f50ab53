package com.ralsadex.mhs.android.tools;

import java.util.regex.Pattern;

/**
 * Regular-expression checks of user input.
 */
public class RegexUtils {

	/** Characters allowed in a password: letters, digits and the printable ASCII symbols. */
	public static final String PASSWORD = "^[\\x21-\\x7E]+$";

	/** True when the whole input matches regex; null input never matches. */
	public static boolean matches(String regex, String input) {
		return input != null && Pattern.matches(regex, input);
	}
}
