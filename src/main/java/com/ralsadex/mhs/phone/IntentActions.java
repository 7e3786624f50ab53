package com.ralsadex.mhs.phone;

import android.content.Context;

/**
 * Broadcast and intent actions of the app are its package name followed by a suffix.
 */
public class IntentActions {

	/** e.g. (".ACTION_PHOTO_VIEWER") gives "<package>.ACTION_PHOTO_VIEWER". */
	public static String withPackagePrefix(Context context, String suffix) {
		return context.getPackageName() + suffix;
	}
}
