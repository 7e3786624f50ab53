package com.ralsadex.mhs.phone.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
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

	/**
	 * A follow-up item's reminder time as the plan forms hand it: its date and start time joined with
	 * nothing between ("2030-01-0210:00:00"). Where no time follows (the items of a template plan have
	 * an empty start time), the date alone reads as the start of that day.
	 */
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.US) {
		@Override
		public Date parse(String text, ParsePosition pos) {
			Date time = super.parse(text, pos);
			return time != null ? time : DATE_FORMAT.parse(text, pos);
		}
	};

	/** "yyyy-MM-dd HH:mm:ss": a follow-up item's date and start time joined by a space, as the schedule sorts them. */
	public static final SimpleDateFormat dateTimeParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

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
