package com.ralsadex.mhs.android.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.util.regex.Pattern;

/**
 * Checks of user input (phone number, e-mail, numbers), image URL sizing, and small lookups.
 */
public class ValidationUtils {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern NUMERIC = Pattern.compile("^-?\\d+(\\.\\d+)?$");

	public static boolean isPhoneNumber(String str) {
		return str != null && PHONE.matcher(str.trim()).matches();
	}

	/** A user name takes the e-mail route (its code goes by e-mail) when it is an e-mail address. */
	public static boolean isValid(String str) {
		return isEmail(str);
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	public static boolean isNumeric(String str) {
		return str != null && NUMERIC.matcher(str.trim()).matches();
	}

	/** null becomes "", other text is trimmed. */
	public static String sanitize(String str) {
		return str == null ? "" : str.trim();
	}

	/** Hides all but the first character of a user name, e.g. "张三丰" gives "张**". */
	public static String formatName(String name) {
		if (name == null || name.length() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder(name.substring(0, 1));
		for (int i = 1; i < name.length(); i++) {
			sb.append('*');
		}
		return sb.toString();
	}

	/**
	 * The image URL to load for a view of the given size in pixels. The image server is asked for
	 * the stored image as is, so the URL is returned unchanged; null stays null.
	 */
	public static String getResizedImageUrl(String url, int size) {
		return url;
	}

	public static String getLimitSizeImageUrl(String url, int size) { return getResizedImageUrl(url, size); }

	public static String getResizedUrl(String url, int size) { return getResizedImageUrl(url, size); }

	public static String getThumbnailUrl(String url, int size) { return getResizedImageUrl(url, size); }

	public static String resizeImageUrl(String url, int size) { return getResizedImageUrl(url, size); }

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** A value from the application's meta-data in the manifest, or null. */
	public static String getConfigValue(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			Object value = meta == null ? null : meta.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
