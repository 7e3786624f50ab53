package com.ralsadex.mhs.phone.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、时间与数字的常用格式
 */
public class DateFormats {

	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public static final SimpleDateFormat dateFormat = DATE_FORMAT;

	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);

	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0");

	public static final DecimalFormat decimalFormat = DECIMAL_FORMAT;

	/**
	 * 当前时间的时间戳串，用作文件名
	 */
	public static String formatNow() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
	}

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
