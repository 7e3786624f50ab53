package com.ralsadex.mhs.phone;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

/**
 * Base application of the apps built on this library. It keeps the one instance, so that code
 * without a context can reach the application context.
 */
public class HealthApplication extends Application {

	private static HealthApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static HealthApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance == null ? null : instance.getApplicationContext();
	}

	public static Context getContext() {
		return getAppContext();
	}

	/**
	 * Name of the process this code runs in, or null when it is not among the running processes.
	 * The main process has the package name.
	 */
	public String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
