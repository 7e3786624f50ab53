/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: its small file and network helpers.
 */
package com.hisun.phone.core.voice.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hisun.phone.core.voice.DeviceListener;

public class VoiceUtil {

	/** The part of a file name after its last dot, or "" when there is none. */
	public static String getExtensionName(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		return dot >= 0 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : "";
	}

	public static DeviceListener.APN checkNetworkAPNType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return DeviceListener.APN.UNKNOWN;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? DeviceListener.APN.WIFI : DeviceListener.APN.MOBILE;
	}
}
