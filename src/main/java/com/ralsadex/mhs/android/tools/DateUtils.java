package com.ralsadex.mhs.android.tools;

/**
 * The date helpers are written in DateTimeUtils; callers use them under this name.
 */
public class DateUtils extends DateTimeUtils {
}
