package com.ralsadex.mhs.android.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Facts about the device, read once and kept: slots 1 and 3 are the device id, 2 and 4 the
 * Android version.
 */
public class DeviceInfoCache {

	private static final DeviceInfoCache instance = new DeviceInfoCache();
	private String deviceId;

	public static DeviceInfoCache getInstance() {
		return instance;
	}

	public synchronized String getInfo(Context context, int slot) {
		if (slot == 2 || slot == 4) {
			return Build.VERSION.RELEASE;
		}
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}
}
