/*
 * Handles taps on device rows. With Bluetooth off it asks the system to enable it and stops.
 * Otherwise it checks the tapped device, stops any running scan and toggles the connection through
 * the DeviceConnection that the service holds for that device's class. A row that fails a check
 * shows a short toast and changes nothing.
 */
package com.ralsadex.mhs.phone.ui.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ralsadex.mhs.phone.device.BluetoothDevice;
import com.ralsadex.mhs.phone.device.connection.DeviceConnection;
import com.ralsadex.mhs.phone.utilities.R;

/**
 * Clicking a row disconnects a connected device and connects any other.
 */
class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	final DeviceSetupFragment fragment;
	DeviceItemClickListener(DeviceSetupFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!fragment.deviceManager.isBluetoothEnabled()) {
			// 处理蓝牙开启
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			fragment.startActivityForResult(enableBtIntent, DeviceSetupFragment.REQUEST_ENABLE_BLUETOOTH);
			return;
		}
		
		// 处理设备关联和连接
		position = position - fragment.listView.getHeaderViewsCount();// 去掉空的header
		Log.i("0106", "onItemClick() index=" + position);
		if (position >= 0 && position < fragment.devices.size()) {
			BluetoothDevice device = fragment.devices.get(position);
			Log.i("0106", "onItemClick() device=" + device);

			if (null == device) {
				Toast.makeText(fragment.mContext, fragment.getString(R.string.device_invalid), Toast.LENGTH_SHORT).show();
				return;
			}
			
			String className = device.getDeviceClass();
			if (android.text.TextUtils.isEmpty(className) || className.equals("DEVICE_CLASS_UNKNOWN")) {
				Toast.makeText(fragment.mContext, fragment.getString(R.string.unknow_device), Toast.LENGTH_SHORT).show();
				return;
			}
			
            if(!BluetoothDevice.isSupported(fragment.mContext, className)) {
                Toast.makeText(fragment.mContext, "Bluetooth no supported!", Toast.LENGTH_SHORT).show();
                return;
			}

			if (null != fragment.scanner) {
				if (fragment.scanner.isScanning())
					fragment.scanner.stopScan();
			}

			DeviceConnection conn = fragment.deviceService.getConnection(className);
			// Registering the fragment's listener lets the row's state text follow the result of
			// the connect or disconnect call.
			conn.setConnectionListener(fragment.connectionListener);
			
			if( device.getState() == BluetoothDevice.STATE_CONNECTED ) {
				conn.disconnect(device);
			} else {
				conn.connect(device);
			}

			return;
		}
	};
}
