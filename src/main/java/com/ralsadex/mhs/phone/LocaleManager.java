/*
 * Picks the app locale from the DEFAULT_LOCALE metadata and caches it in a lazily created
 * singleton. Missing or AUTO metadata follows the device locale, turning any non-Chinese language
 * into US English; any other value rewrites the resources configuration to China Chinese for
 * zh_CN, or to US English otherwise. reload rebuilds the singleton, and the two package checks
 * compare the package name case-insensitively against two fixed ids.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.PackageUtils;

import java.util.Locale;

/**
 * 默认的区域设置与各包的配置相关。
 */
public class LocaleManager {
	private static final String TAG = LocaleManager.class.getSimpleName();
	/**
	 * Replaced on every reload; getInstance creates it only when it is null.
	 */
	private static LocaleManager instance = null;
	
	private boolean chinese = true;
	private Locale locale = null;

	private LocaleManager(Context ctx) { //构造
		String appLocale = PackageUtils.getMetaData(ctx,
				"DEFAULT_LOCALE");
		MhsLog.debug(TAG, "appLocale settings: " + appLocale);

		if (appLocale == null || "AUTO".equalsIgnoreCase(appLocale)) {
			locale = Locale.getDefault();
			// Example: a device locale of fr_FR becomes en_US, while zh_TW is kept as it is.
			if (!"zh".equalsIgnoreCase(locale.getLanguage())) {
				locale = Locale.US;
			}
		} else {
			Configuration config = ctx.getResources().getConfiguration();
			DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
			if ("zh_CN".equalsIgnoreCase(appLocale)) { //跟据不同的情况设置区域
				config.locale = Locale.CHINA;
			} else {
				config.locale = Locale.US;
			}

			// updateConfiguration rewrites the resources of ctx, so resources loaded afterwards
			// follow the chosen locale.
			ctx.getResources().updateConfiguration(config, dm);
			locale = config.locale;
			MhsLog.debug(TAG,"Reset appLocale as: " + getLocaleName());
		}

		// Computed once the locale is final; zh_CN, and any zh locale kept under AUTO, count as
		// Chinese.
		chinese = "zh".equalsIgnoreCase(getLocale().getLanguage());
	}

	public static LocaleManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new LocaleManager(ctx);
		}

		return instance;
	}

	public static LocaleManager reload(Context ctx) {
		instance = new LocaleManager(ctx);
		return instance;
	}

	public Locale getLocale() {
		// The language_country string built here is only logged; the locale field is returned
		// unchanged.
		StringBuffer sb = new StringBuffer(locale.getLanguage());
		sb.append("_");
		sb.append(locale.getCountry());
		MhsLog.debug(TAG, "appLocale=" + sb.toString());
		return locale;
	}

	public String getLocaleName() {
		Locale locale = getLocale();

		StringBuffer sb = new StringBuffer(locale.getLanguage());
		sb.append("_");
		sb.append(locale.getCountry());

		return sb.toString();
	}

	public boolean isChinese() {
		return chinese;
	}

	/**
	 * 判断当前包是否属于糖尿病
	 */
	public static boolean isDiabetesApp(Context ctx) {
		String packageName = ctx.getPackageName();
		return "com.ralsadex.mhs.phone.diabetes.app".equalsIgnoreCase(packageName) || "com.ralsadex.mhs.phone.chronic.intl".equalsIgnoreCase(packageName);
	}
	/**
	 * 判断当前包是否属于糖尿病
	 */
	public static boolean isDiabetesPackage(Context ctx) {
		String packageName = ctx.getPackageName();
		return "com.ralsadex.mhs.phone.diabetes.app".equalsIgnoreCase(packageName) || "com.ralsadex.mhs.phone.chronic.intl".equalsIgnoreCase(packageName);
	}
}
