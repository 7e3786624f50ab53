package com.ralsadex.mhs.phone.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared date, time and number formats of the health records.
 */
public class DateFormats {

	/** "yyyy-MM-dd" */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	public static final SimpleDateFormat dateFormat = DATE_FORMAT;

	/** "HH:mm" */
	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.US);

	/** "yyyy-MM-dd HH:mm", a date and a TIME_FORMAT time joined by a space. */
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

	/** One decimal, with '.' in every locale so that Float.valueOf reads it back. */
	public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
	public static final DecimalFormat decimalFormat = DECIMAL_FORMAT;

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** The current time as "yyyyMMddHHmmss", used for new file names. */
	public static String formatNow() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}
}
