/*
 * Helpers for manifest metadata and for the app's default SharedPreferences. isBound and setBound
 * keep a per-platform flag under "bind_flag" plus the platform name, together with one shared
 * "version" key, so a binding counts only for the app version name it was written under. putString
 * and getString read and write single values, and the constants name push platforms, actions and
 * keys.
 */
package com.ralsadex.fortunedrpro.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.ralsadex.mhs.android.tools.PackageUtils;

public class PushUtils {
 public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
 public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
 public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
 protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
 public static final String PLATFORM_BAIDU =  "baidu";
 public static final String PLATFORM_GETUI =  "getui";
 public static final String KEY_METHOD = "method";
 public static final String KEY_ERRCODE = "errcode";
 public static final String KEY_MESSAGE = "message";
 public static final String KEY_CONTENT = "content";
 protected static final String KEY_ACCESS_TOKEN = "access_token";
 
 /**
  * 获取配置　Manifest 中指定的meta数据值
  * @param context
  * @param key
  * @return
  */
 public static String getMetaData(Context context, String key) {
     // Returns null for null arguments, and also when the package is not found or there is no such
     // metadata.
     if (context == null || key == null) {
         return null;
     }
     try {
         ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                 context.getPackageName(), PackageManager.GET_META_DATA);
         Bundle bundle = ai != null ? ai.metaData : null;
         // Bundle.getString gives null when the value is missing or is not a String.
         return bundle != null ? bundle.getString(key) : null;
     } catch (PackageManager.NameNotFoundException e) {
     }
     return null;
 }
 
 public static boolean isBound(Context context, String platform) {
     SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
     boolean result = false;
     // For "baidu" the key is "bind_flagbaidu", and only "ok" in any case counts as bound.
     result = "ok".equalsIgnoreCase(sp.getString("bind_flag" + platform, ""));
     if (!result) {
         return false;
     }
     
     // One "version" key serves all platforms: bound under 1.0, isBound is false after an upgrade
     // to 1.1 until setBound runs again.
     return sp.getString("version", "0").equalsIgnoreCase(PackageUtils.getVersionName(context));
 }
 
 public static void setBound(Context context, String platform, boolean isBind) {
     // Unbinding writes "not" and still refreshes the stored version name.
     String bindStatus = isBind ? "ok" : "not";
     SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
     editor.putString("bind_flag" + platform, bindStatus);
     editor.putString("version", PackageUtils.getVersionName(context));
     editor.commit();
 }
 
 /**
  * 设置键值对
  * @param context
  * @param key
  * @param value
  */
 public static void putString(Context context, String key, String value) {
     SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
     editor.putString(key, value);
     editor.commit();
 }
 
 /**
  * 获取键对应的值
  * @param context
  * @param key
  */
 public static String getString(Context context, String key) {
     // A missing key gives "".
     return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
 }
}
