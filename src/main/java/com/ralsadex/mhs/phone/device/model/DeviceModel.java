package com.ralsadex.mhs.phone.device.model;

import android.content.Context;

/**
 * A device function that the device service holds, found by its id.
 */
public abstract class DeviceModel {
	protected final Context context;

	public DeviceModel(Context context) {
		this.context = context;
	}
}
