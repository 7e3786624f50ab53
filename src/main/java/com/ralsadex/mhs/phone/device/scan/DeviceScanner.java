/*
 * Runs one classic Bluetooth discovery at a time: startScan registers a receiver for found-device
 * and discovery-finished broadcasts and starts discovery, each found device whose name the filter
 * accepts goes to the listener, and finishScan unregisters the receiver and reports the end. The
 * scanning flag keeps the receiver registered exactly while a discovery runs.
 */
package com.ralsadex.mhs.phone.device.scan;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralsadex.mhs.phone.device.BluetoothDevice;
import com.ralsadex.mhs.phone.device.Logger;
import com.ralsadex.mhs.phone.device.model.DeviceModel;

/**
 * Looks for Bluetooth devices (the adapter's discovery) and reports those the filter accepts.
 */
public class DeviceScanner extends DeviceModel {

	private ScanFilter scanFilter = null;

	private ScanListener scanListener = null;

	private boolean scanning = false;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (android.bluetooth.BluetoothDevice.ACTION_FOUND.equals(action)) {
				android.bluetooth.BluetoothDevice found = intent.getParcelableExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE);
				// A null filter accepts every device; a device is reported on each ACTION_FOUND,
				// so one device can be reported more than once.
				if (found != null && (scanFilter == null || scanFilter.accept(found.getName())) && scanListener != null) {
					scanListener.onNewDeviceDiscovery(BluetoothDevice.fromDevice(found));
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				finishScan();
			}
		}
	};

	public DeviceScanner(Context context) {
		super(context);
	}

	public void setScanFilter(ScanFilter filter) {
		this.scanFilter = filter;
	}

	public void setScanListener(ScanListener listener) {
		this.scanListener = listener;
	}

	public boolean isScanning() {
		return scanning;
	}

	public void startScan() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (scanning || adapter == null) {
			return;
		}
		IntentFilter filter = new IntentFilter(android.bluetooth.BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// Registered before discovery starts, so an early ACTION_FOUND is not missed.
		context.registerReceiver(receiver, filter);
		scanning = adapter.startDiscovery();
		Logger.log("startScan " + scanning);
		// A refused discovery unregisters the receiver at once; onScanStarted is sent only for a
		// running discovery.
		if (!scanning) {
			context.unregisterReceiver(receiver);
		} else if (scanListener != null) {
			scanListener.onScanStarted();
		}
	}

	public void stopScan() {
		if (scanning) {
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
			finishScan();
		}
	}

	private void finishScan() {
		// Both stopScan and the finished broadcast lead here; the flag lets only the first of them
		// unregister and report.
		if (!scanning) {
			return;
		}
		scanning = false;
		context.unregisterReceiver(receiver);
		if (scanListener != null) {
			scanListener.onScanFinished();
		}
	}
}
