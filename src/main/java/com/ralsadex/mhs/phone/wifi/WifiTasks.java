package com.ralsadex.mhs.phone.wifi;

import android.content.Context;

import com.ralsadex.mhs.phone.stat.StatisticUploader;

/**
 * Work kept for a Wi-Fi connection: the usage statistics logged on the device are uploaded.
 */
public class WifiTasks {

	public static void onWifiConnected(Context context) {
		StatisticUploader.getInstance(context).startUpload();
	}
}
