/*
 * Passes device broadcasts on to the screen's listener as onDeviceInfoChanged with an app
 * BluetoothDevice, and skips them when the broadcast carries no device or no listener is set.
 */
package com.ralsadex.mhs.phone.device.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the screen when a device's name or class changes.
 */
class NameChangeReceiver extends BroadcastReceiver {
	final BluetoothDeviceAdapter adapter;

	NameChangeReceiver(BluetoothDeviceAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		if (device != null && adapter.connectionListener != null) {
			com.ralsadex.mhs.phone.device.BluetoothDevice d = com.ralsadex.mhs.phone.device.BluetoothDevice.fromDevice(device);
			// The name in the broadcast replaces the one read from the device; when the extra is
			// absent, the device's own name is kept.
			String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
			if (name != null) {
				d.setName(name);
			}
			adapter.connectionListener.onDeviceInfoChanged(d);
		}
	}
}
