/*
 * Stores and reads per-key access flags as booleans in the private "access_status" shared
 * preferences. setAccessWithParents writes a key, then walks its underscore-separated ancestors
 * and copies the value upward according to the levels in AccessConfig.
 */
package com.ralsadex.mhs.phone.access.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 权限获取
 *
 */
public class AccessStatus {
    private final static String PREF_NAME = "access_status";
    private static Context context;
    private String defaultValue = "";

    public static boolean isAccessGranted(Context context, String key) {
        AccessStatus.context = context;
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        settings.getBoolean(key, false);
        // A key that was never saved reads as false.
        return settings.getBoolean(key, false);
    }

    private static void saveAccess(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);

        // commit writes synchronously, so a later isAccessGranted on the same preferences sees the
        // new value.
        editor.commit();
    }

    public static void setAccessWithParents(Context context, String key, boolean value) {

        saveAccess(context, key, value);

        // Each pass strips the last "_" segment and checks that level on its own, so a NORMAL key
        // in the middle does not stop a PARENT key above it from updating its own parent. Example:
        // "user_center_fav" is PARENT, so "user_center" is saved too; "user_center" is NORMAL, so
        // "user" is not, and the loop ends at "user".
        while (key.contains("_")) {
            String parentKey = key.substring(0, key.lastIndexOf("_"));
            if (key.contains("_")) {
                if (AccessConfig.accessLevels.get(key) != null && AccessConfig.accessLevels.get(key) == AccessConfig.ACCESS_LEVEL_PARENT) {
                    // The parent is saved only when it is itself a key in the table.
                    for (Map.Entry<String, Integer> entry : AccessConfig.accessLevels.entrySet()) {
                        if (entry.getKey().toString().equals(parentKey)) {
                            saveAccess(context, entry.getKey().toString(), value);
                        }
                    }
                }
            }
            key = parentKey;
        }

    }
}
