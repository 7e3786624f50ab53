package com.ralsadex.mhs.android.tools;

import java.util.Locale;

/**
 * Shows a rating with one decimal, e.g. 4.25 as "4.3".
 */
public class ScoreFormatter {

	public static String format(float score) {
		return String.format(Locale.US, "%.1f", score);
	}
}
