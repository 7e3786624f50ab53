package com.ralsadex.mhs.phone.device.scan;

import com.ralsadex.mhs.phone.device.BluetoothDevice;

/**
 * What a scan tells the screen.
 */
public interface ScanListener {
	void onScanStarted();

	/** A device found, once per sighting. */
	void onNewDeviceDiscovery(BluetoothDevice device);

	void onScanFinished();
}
