/*
 * Reacts to connectivity broadcasts once an available network appears. On Wi-Fi it sends a
 * throttled client-status request and calls WifiTasks.onWifiConnected, and for a signed-in user it
 * may refresh the token. The two requests answer through UploadStatusCallback and
 * NetStatusCallback, each holding this receiver and the Context. The throttle stamps are static,
 * so every instance of the receiver shares them.
 */
package com.ralsadex.mhs.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.http.UserService;
import com.ralsadex.mhs.phone.wifi.WifiTasks;

public class MonitorNetStateReceiver extends BroadcastReceiver {

	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;
	private UserInfo userInfo;
	private OnStateChangeListener listener;
	private UserService service;
	private String statUrl = "http://api.healthportal.example:80/1/client/statistic/status/";
	private Long loginTime = 0L;
	/**
	 * Epoch seconds of the last successful token refresh, written by NetStatusCallback.
	 */
	static Long lastReportTime = 0L;
	private static Long lastWifiSyncTime = 0L;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		userInfo = UserSession.getCurrentUser(context);
		service = new UserService(context);
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkInfo = connectivityManager.getActiveNetworkInfo();

			if (networkInfo != null && networkInfo.isAvailable()) {
				String name = networkInfo.getTypeName();
				// The Wi-Fi status upload runs at most once per 1000 seconds. The stamp is taken
				// before the request is sent, so a failed request still waits out the interval.
				if ((System.currentTimeMillis() / 1000) - lastWifiSyncTime > 1000) {
					if (name != null && name.equals("WIFI")) {
						lastWifiSyncTime = System.currentTimeMillis() / 1000;
						uploadStatus(context);
					}
				}

				if (name.equals("WIFI")) {
					WifiTasks.onWifiConnected(context);
				}
				if ((userInfo != null) && (userInfo.loginTime != null)) {
					loginTime = userInfo.loginTime;
				}
				// The refresh runs while lastReportTime + loginTime + 3000 is at least the current
				// epoch seconds. With both stored values at 0 the sum is 3000, which is below any
				// current clock, so nothing is refreshed.
				if (null != userInfo && (lastReportTime + loginTime + 3000) >= System.currentTimeMillis()/1000) {
					syncUserInfo(context);
				}
			}
		}
	}

	public void notifyStateChanged() {
		listener.onStateChanged();
	}

	public void setListener(OnStateChangeListener listener) {
		this.listener = listener;
	}

	private void syncUserInfo(Context context) {
		UserInfo userInfo = UserSession.getCurrentUser(context);
		service.refreshUserToken(userInfo, new NetStatusCallback(this, context));
	}

	private void uploadStatus(Context context) {
		service.getClientStatus("", new UploadStatusCallback(this, context));
	}

	public interface OnStateChangeListener {
		public void onStateChanged();
	};

}
