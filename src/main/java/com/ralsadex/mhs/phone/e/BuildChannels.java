package com.ralsadex.mhs.phone.e;

import android.content.Context;

import com.ralsadex.mhs.android.tools.PackageUtils;
import com.ralsadex.mhs.phone.HealthApplication;

/**
 * Every check here reads the UMENG_CHANNEL meta-data value and compares it to "DEBUG" or
 * "RELEASE", ignoring case.
 */
public class BuildChannels {
	
	/**
	 * 当前渠道是否为release(正式版)，并且有开发版本号
	 * @return true:当前渠道为debug，或当前渠道为release, 有开发版本号 <br>
	 * 		   false:不为release，或者不具有开发版本号
	 */
	public static boolean isReleaseWithDevVersion(Context context) {
		// The debug channel counts as true even with no dev version. isDebugChannel is false for a
		// null context, so null still reaches the check below.
		if (isDebugChannel(context)) {
			//debug渠道
			return true;
		}
		
		if (context == null) {
			return false;
		}
		
		String channel = PackageUtils.getMetaData(context, "UMENG_CHANNEL");
		//发布版本
		if ("RELEASE".equalsIgnoreCase(channel)) {
			//存在开发版本号
			if (getDevelopVersion(context).length() > 0) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 当前渠道是否为release(正式版)，并且有开发版本号
	 * @return true:当前渠道为release, 有开发版本号 <br>
	 * 		   false:不为release，或者不具有开发版本号
	 */
	public static boolean isReleaseWithDevVersion() {
		// Unlike the context overload, this variant does not treat the debug channel as true.
		if (HealthApplication.getAppContext() == null) {
			return false;
		}
		
		String channel = PackageUtils.getMetaData(HealthApplication.getAppContext(), "UMENG_CHANNEL");
		//发布版本
		if ("RELEASE".equalsIgnoreCase(channel)) {
			//存在开发版本号
			if (getDevelopVersion(HealthApplication.getAppContext()).length() > 0) {
				return true;
			}
		}
		
		return false;
	}
	
	public static boolean isDebugChannel(Context context) {
		if (context == null) {
			return false;
		}
		
		String channel = PackageUtils.getMetaData(context, "UMENG_CHANNEL");
		return "DEBUG".equalsIgnoreCase(channel);
	}
	
	public static boolean isDebugChannel() {
		if (HealthApplication.getAppContext() == null) {
			return false;
		}
		
		String channel = PackageUtils.getMetaData(HealthApplication.getAppContext(), "UMENG_CHANNEL");
		return "DEBUG".equalsIgnoreCase(channel);
	}
	
	/**
	 * 获取当前渠道开发版本号
	 * @return 开发版本号
	 */
	public static String getDevelopVersion(Context context) {
		return PackageUtils.getMetaData(context, "DEVELOP_VERSION");
	}
	
	
	/**
	 * 获取当前版本号和搭配当前渠道的开发版本号（如果存在开发版本号）
	 * @return "version" 或"version_developversion"
	 */
	public static String getVersionWithChannel(Context context) {
		String version = PackageUtils.getVersionName(context);
		StringBuilder versionSB;
		// Example: version name "2.1" with dev version "7" gives "2.1_7". The suffix is also added
		// on the debug channel, because the check above is true there.
		if (isReleaseWithDevVersion(context)) {
			versionSB = new StringBuilder(version);
			versionSB.append("_").append(getDevelopVersion(context));
			version = versionSB.toString();
		}
		
		return version;
	}
	
	
	
}
