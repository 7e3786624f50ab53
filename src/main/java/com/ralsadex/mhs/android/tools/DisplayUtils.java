/*
 * Converts dp and sp lengths to whole pixels from the context's display metrics; the other four
 * methods forward to these two.
 */
package com.ralsadex.mhs.android.tools;

import android.content.Context;

/**
 * dp/sp to pixel conversions, rounded to the nearest pixel.
 */
public class DisplayUtils {

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
		// density 1.5 is 4.5 + 0.5, giving 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int spToPx(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int dip2px(Context context, float dip) { return dipToPx(context, dip); }

	public static int dpToPx(Context context, float dip) { return dipToPx(context, dip); }

	public static int toPixelSize(Context context, float dip) { return dipToPx(context, dip); }

	public static int sp2px(Context context, float sp) { return spToPx(context, sp); }
}
