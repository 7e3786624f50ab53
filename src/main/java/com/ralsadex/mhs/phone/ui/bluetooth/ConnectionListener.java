/*
 * Relays connection callbacks into the owning DeviceSetupFragment's list. Devices are matched by
 * address, and the listed entry takes the new state or name before the adapter redraws. State
 * changes also refresh the header and footer through updateUi. Device events are ignored and
 * messages are only logged.
 */
package com.ralsadex.mhs.phone.ui.bluetooth;

import android.util.Log;

import com.ralsadex.mhs.phone.device.connection.DeviceConnectionListener;
import com.ralsadex.mhs.phone.device.BluetoothDevice;

class ConnectionListener implements DeviceConnectionListener {
	final DeviceSetupFragment fragment;
	
	ConnectionListener(DeviceSetupFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onDeviceEvent(BluetoothDevice device) {
				
	}

	@Override
	public void onConnectStateChanged(BluetoothDevice device, int state) {
		// 状态发生变化
		Log.i("0106", "onConnectStateChanged() device" + device.getState() + ", addr=" + device.getAddress());
		// The incoming device may be a different object from the listed one, so only its state is
		// copied, and the first address match wins.
		for (BluetoothDevice d : fragment.devices) {
			if (d.getAddress().equals(device.getAddress())) {
				d.setState(device.getState());
				fragment.adapter.notifyDataSetChanged();
				break;
			}
		}
		
		fragment.updateUi();
	}

	@Override
	public void onMessage(String msg) {
		Log.i("0106", "onMessage() message" + msg);
	}

	@Override
	public void onDeviceInfoChanged(BluetoothDevice device) {
		// 更新设备信息
		Log.i("0106", "onDeviceInfoChanged() " + device.getName());
		for (BluetoothDevice d : fragment.devices) {
			if (d.getAddress().equals(device.getAddress())) {
				d.setName(device.getName());
				fragment.adapter.notifyDataSetChanged();
				break;
			}
		}
	}};
