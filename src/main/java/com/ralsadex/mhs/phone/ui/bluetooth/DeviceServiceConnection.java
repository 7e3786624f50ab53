/*
 * Wires the fragment to DeviceService once binding completes. It stores the service, fetches the
 * general scanner and gives it the fragment's filter and scan listener. It then loads the devices
 * already in use and refreshes the view. On disconnection both references are cleared to null.
 */
package com.ralsadex.mhs.phone.ui.bluetooth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.ralsadex.mhs.phone.device.DeviceService;
import com.ralsadex.mhs.phone.device.scan.DeviceScanner;

class DeviceServiceConnection implements ServiceConnection {
	final DeviceSetupFragment fragment;
	DeviceServiceConnection(DeviceSetupFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		fragment.deviceService = ((DeviceService.LocalBinder) service).getService();
		fragment.scanner = (DeviceScanner) fragment.deviceService.findDevice("GENERAL_BLUETOOTH_SCANNER");
		fragment.scanner.setScanFilter(fragment.createScanFilter());
		fragment.scanner.setScanListener(fragment.scanListener);

		// Runs before updateUi so the empty-list tip reflects the loaded devices.
		fragment.loadDevices();

		// 更新UI
		fragment.updateUi();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.i("0106", "onServiceDisconnected " + name);
		fragment.scanner = null;
		fragment.deviceService = null;
	}
}
