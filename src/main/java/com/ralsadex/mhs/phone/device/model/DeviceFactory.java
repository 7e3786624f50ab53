/*
 * Holds one factory per application context and builds device models from an id; only
 * GENERAL_BLUETOOTH_SCANNER gives a model, a new DeviceScanner on each call.
 */
package com.ralsadex.mhs.phone.device.model;

import android.content.Context;

import com.ralsadex.mhs.phone.device.scan.DeviceScanner;

/**
 * Makes the device models by id; an unknown id gives null.
 */
public class DeviceFactory {
	public static final String GENERAL_BLUETOOTH_SCANNER = "GENERAL_BLUETOOTH_SCANNER";

	private static DeviceFactory instance = null;

	private final Context context;

	private DeviceFactory(Context context) {
		this.context = context;
	}

	public static synchronized DeviceFactory getInstance(Context context) {
		// Keyed to the application context, so no activity context is held; a different
		// application context replaces the instance.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DeviceFactory(context.getApplicationContext());
		}
		return instance;
	}

	public DeviceModel createDevice(String id) {
		if (GENERAL_BLUETOOTH_SCANNER.equals(id)) {
			return new DeviceScanner(context);
		}
		return null;
	}
}
