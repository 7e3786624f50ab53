/*
 * Stand-in for UMeng's share SDK (com.umeng.socialize), which cannot be had: keeps the app keys
 * that the app sets for each platform.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    /** The keys set, by platform name: {id, secret}. */
    public static final Map<String, String[]> keys = new HashMap<String, String[]>();

    public static void setWeixin(String id, String secret) {
        keys.put("weixin", new String[] {id, secret});
    }

    public static void setQQZone(String id, String key) {
        keys.put("qzone", new String[] {id, key});
    }

    public static void setSinaWeibo(String id, String key) {
        keys.put("sina", new String[] {id, key});
    }
}
