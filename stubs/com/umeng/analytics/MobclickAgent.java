/* Stand-in for UMeng's analytics and update SDK (com.umeng.analytics, com.umeng.update), which cannot be had: see the class comment. */
package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for UMeng's analytics agent (an analytics service that cannot be had here). Page
 * visits are not sent anywhere. Online configuration parameters come from the system property
 * "umeng.config.<key>", so a run can set them; without one the parameter is absent (null).
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return System.getProperty("umeng.config." + key);
	}
}
