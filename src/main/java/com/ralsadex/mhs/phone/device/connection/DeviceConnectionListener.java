package com.ralsadex.mhs.phone.device.connection;

import com.ralsadex.mhs.phone.device.BluetoothDevice;

/**
 * What a device connection tells the screen.
 */
public interface DeviceConnectionListener {

	/** The device's connect state (its getState()) changed to state. */
	void onConnectStateChanged(BluetoothDevice device, int state);

	/** The device's bonding changed. */
	void onDeviceEvent(BluetoothDevice device);

	/** The device's name or class changed. */
	void onDeviceInfoChanged(BluetoothDevice device);

	/** Data the device sent, as text. */
	void onMessage(String msg);
}
