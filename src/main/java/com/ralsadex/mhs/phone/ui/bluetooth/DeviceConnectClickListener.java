package com.ralsadex.mhs.phone.ui.bluetooth;

import android.view.View;

import com.ralsadex.mhs.phone.device.BluetoothDevice;

/**
 * Attached only to rows whose device is connected. It passes the device class to
 * connectDevice, which does nothing in the base class.
 */
class DeviceConnectClickListener implements View.OnClickListener {
	 final DeviceSetupFragment.DeviceAdapter adapter; 
	 final  BluetoothDevice device;
	 DeviceConnectClickListener(DeviceSetupFragment.DeviceAdapter adapter,BluetoothDevice device){
		 this.adapter=adapter;
		 this.device=device;
	 }
	@Override
	public void onClick(View v) {
		adapter.fragment.connectDevice(device.getDeviceClass());
	}
	
}
