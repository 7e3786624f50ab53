/*
 * Feeds scan events into the fragment. A newly found device is appended only when no listed device
 * has its address. Scan start, scan finish and a new device each refresh the header and footer
 * through updateUi.
 */
package com.ralsadex.mhs.phone.ui.bluetooth;

import android.util.Log;

import com.ralsadex.mhs.phone.device.BluetoothDevice;
import com.ralsadex.mhs.phone.device.scan.ScanListener;

class DiscoveryListener implements ScanListener {

	final DeviceSetupFragment fragment;
	DiscoveryListener(DeviceSetupFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onNewDeviceDiscovery(BluetoothDevice newdev) {
		Log.i("0106", "onNewDeviceDiscovery() device=" + newdev);
		if (!fragment.containsDevice(newdev)) {
			fragment.devices.add(newdev);
			fragment.updateUi();
			fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScanFinished() {
		// 取消用户界面的扫描状态
		fragment.updateUi();
	}

	@Override
	public void onScanStarted()  {
		// 开始用户界面的扫描状态
		fragment.updateUi();
	}
	
};
