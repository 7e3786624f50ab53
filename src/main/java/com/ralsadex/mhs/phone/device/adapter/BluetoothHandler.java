package com.ralsadex.mhs.phone.device.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralsadex.mhs.phone.device.BluetoothDevice;
import com.ralsadex.mhs.phone.device.DeviceUtils;

/**
 * Brings the client thread's news to the main thread: keeps the device's connect state and tells
 * the adapter's listener. A connected device is saved to the used devices.
 */
class BluetoothHandler extends Handler {
	// The message codes of BluetoothDeviceAdapter.
	private static final int MSG_DATA = 0x66;
	private static final int MSG_CONNECTED = 0x68;
	private static final int MSG_CONNECTING = 0x69;
	private static final int MSG_DISCONNECTED = 0x6b;

	final BluetoothDeviceAdapter adapter;

	BluetoothHandler(BluetoothDeviceAdapter adapter) {
		super(Looper.getMainLooper());
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		DeviceConnectionListener l = adapter.listener;
		switch (msg.what) {
			case MSG_DATA:
				if (l != null) {
					l.onData((String) msg.obj);
				}
				break;
			case MSG_CONNECTING: {
				BluetoothDevice device = (BluetoothDevice) msg.obj;
				device.setState(BluetoothDevice.STATE_CONNECTING);
				adapter.device = device;
				if (l != null) {
					l.onStateChanged(device, DeviceConnectionListener.STATE_CONNECTING);
				}
				break;
			}
			case MSG_CONNECTED: {
				BluetoothDevice device = (BluetoothDevice) msg.obj;
				device.setState(BluetoothDevice.STATE_CONNECTED);
				adapter.device = device;
				DeviceUtils.saveUsedDevice(adapter.context, device);
				if (l != null) {
					l.onConnected(device);
				}
				break;
			}
			case MSG_DISCONNECTED: {
				BluetoothDevice device = (BluetoothDevice) msg.obj;
				// A connect that never got through counts as failed.
				boolean wasConnecting = adapter.device != null && adapter.device.getState() == BluetoothDevice.STATE_CONNECTING;
				device.setState(wasConnecting ? BluetoothDevice.STATE_CONNECT_FAILED : BluetoothDevice.STATE_DISCONNECTED);
				adapter.device = device;
				if (l != null) {
					l.onDisconnected(device);
				}
				break;
			}
			default:
				super.handleMessage(msg);
		}
	}
}
