/*
 * Returns the text as a SpannableString with a colour span over each case-insensitive match of the
 * keyword; null text gives "", and an empty keyword gives no spans.
 */
package com.ralsadex.mhs.android.tools;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours each occurrence of a keyword inside a text (ignoring case), for search results.
 */
public class TextHighlighter {

	public static CharSequence highlight(String keyword, String text, int color) {
		if (text == null) {
			return "";
		}
		SpannableString result = new SpannableString(text);
		if (keyword == null || keyword.length() == 0) {
			return result;
		}
		String lower = text.toLowerCase();
		String key = keyword.toLowerCase();
		// Restarting the search after each match's end keeps matches from overlapping: "aa" in
		// "aaa" is coloured once, at 0.
		for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
			result.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return result;
	}
}
