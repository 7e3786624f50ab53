/*
 * Null-safe emptiness checks: null and "" count as empty, but whitespace does not.
 */
package com.ralsadex.mhs.android.tools;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
