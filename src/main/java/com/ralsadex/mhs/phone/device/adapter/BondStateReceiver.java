package com.ralsadex.mhs.phone.device.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the screen when the bonding of a device changes or a device asks to pair.
 */
class BondStateReceiver extends BroadcastReceiver {
	final BluetoothDeviceAdapter adapter;

	BondStateReceiver(BluetoothDeviceAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		if (device != null && adapter.connectionListener != null) {
			adapter.connectionListener.onDeviceEvent(com.ralsadex.mhs.phone.device.BluetoothDevice.fromDevice(device));
		}
	}
}
