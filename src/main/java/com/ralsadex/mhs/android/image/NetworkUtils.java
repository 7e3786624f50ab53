/*
 * Rates the active connection in four grades, from none through 2G and 3G to fast, by the network
 * type and, for mobile networks, by the subtype.
 */
package com.ralsadex.mhs.android.image;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * How good the current connection is, for deciding whether to load data (and images) now.
 */
public class NetworkUtils {

	public static final int TYPE_NONE = 0;
	public static final int TYPE_2G = 1;
	public static final int TYPE_3G = 2;
	/** 4G, Wi-Fi, Ethernet, or a mobile network of unreported kind. */
	public static final int TYPE_FAST = 3;

	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a missing active network both count as none.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that is present but not yet connected also counts as none.
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		// Any non-mobile network, such as Wi-Fi or Ethernet, is rated fast without a subtype
		// check.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return TYPE_FAST;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return TYPE_2G;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return TYPE_3G;
		// LTE and any subtype not listed above, including unknown ones, fall through to fast.
		default:
			return TYPE_FAST;
		}
	}
}
