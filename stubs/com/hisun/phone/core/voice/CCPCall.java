/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: the SDK entry point. init answers at once through InitListener; createDevice
 * returns a Device that reports onConnected to its DeviceListener on the main thread.
 */
package com.hisun.phone.core.voice;

import android.content.Context;

import java.util.Map;

public final class CCPCall {

	public interface InitListener {
		void onInitialized();

		void onError(Exception e);
	}

	private static Context context;
	private static Device device;

	private CCPCall() {
	}

	public static void init(Context ctx, InitListener listener) {
		context = ctx;
		listener.onInitialized();
	}

	public static Device createDevice(DeviceListener listener, Map<String, String> params) {
		if (context == null) {
			throw new IllegalStateException("CCPCall.init was not called");
		}
		device = new Device(context, listener, params);
		device.connect();
		return device;
	}

	public static void shutdown() {
		if (device != null) {
			device.release();
		}
		device = null;
		context = null;
	}

	/** The device made by the last createDevice, for a run or a test to hand events to. */
	public static Device getDevice() {
		return device;
	}
}
