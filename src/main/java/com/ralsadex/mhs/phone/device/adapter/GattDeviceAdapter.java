/*
 * Drives a Bluetooth LE device over GATT: connect2 opens the connection with the callback below,
 * which reports connect and disconnect as connect states, starts service discovery and turns each
 * notified characteristic value into text through parseMessage. Callback-thread events are posted
 * to the main looper through handler, where the state is stored on the device, a connected device
 * is saved as used and the listener is called. Subclasses supply the device check, service setup
 * and value parsing.
 */
package com.ralsadex.mhs.phone.device.adapter;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralsadex.mhs.phone.device.BluetoothDevice;
import com.ralsadex.mhs.phone.device.DeviceReading;
import com.ralsadex.mhs.phone.device.DeviceUtils;
import com.ralsadex.mhs.phone.device.Logger;

import java.util.List;

/**
 * Base of the Bluetooth LE devices: connects over GATT, hands the discovered services to the
 * subclass and passes each notified value on as text (parseMessage). The listener hears on the
 * main thread.
 */
public abstract class GattDeviceAdapter extends DeviceAdapter {

	protected BluetoothGatt bluetoothGatt = null;

	private BluetoothDevice device = null;

	/**
	 * GATT callbacks arrive off the main thread; each state change and data item is posted here,
	 * so the device state is written and the listener called on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public GattDeviceAdapter(Context context) {
		super(context);
	}

	/** A new, empty reading of this device. */
	protected abstract DeviceReading newData();

	/** The text of a value the device notified. */
	protected abstract String parseMessage(byte[] message);

	/** Whether this adapter can talk to the device. */
	protected abstract boolean isSupported(BluetoothDevice device);

	protected abstract void onServicesDiscovered(List<BluetoothGattService> services);

	@Override
	public BluetoothDevice getDevice() {
		return device;
	}

	@Override
	public boolean connect2(BluetoothDevice btDevice) {
		if (bluetoothAdapter == null || !isSupported(btDevice)) {
			return false;
		}
		device = btDevice;
		// Marks the connect as under way; the disconnect callback reads this state to tell a
		// failed connect from a lost connection.
		setState(BluetoothDevice.STATE_CONNECTING);
		// Only one GATT connection is kept: an earlier one is closed before the new one is opened.
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
		android.bluetooth.BluetoothDevice remote = bluetoothAdapter.getRemoteDevice(btDevice.getAddress());
		// autoConnect false asks for a direct connect rather than waiting for the device to come
		// into range.
		bluetoothGatt = remote.connectGatt(context, false, callback);
		return bluetoothGatt != null;
	}

	@Override
	public boolean disconnect(BluetoothDevice btDevice) {
		// Returns true whether or not a connection exists; the GATT is closed and released later,
		// in the disconnect callback.
		if (bluetoothGatt != null) {
			bluetoothGatt.disconnect();
		}
		return true;
	}

	@Override
	public void stop() {
		super.stop();
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

	private void setState(final int state) {
		// The device is captured now, so the posted state goes to this call's device even if
		// connect2 picks another one before the post runs.
		final BluetoothDevice d = device;
		handler.post(new Runnable() {
			@Override
			public void run() {
				d.setState(state);
				if (state == BluetoothDevice.STATE_CONNECTED) {
					DeviceUtils.saveUsedDevice(context, d);
				}
				if (listener == null) {
					return;
				}
				if (state == BluetoothDevice.STATE_CONNECTED) {
					listener.onConnected(d);
				} else if (state == BluetoothDevice.STATE_CONNECTING) {
					listener.onStateChanged(d, DeviceConnectionListener.STATE_CONNECTING);
				} else {
					listener.onDisconnected(d);
				}
			}
		});
	}

	private final BluetoothGattCallback callback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			Logger.log("onConnectionStateChange status=" + status + ", newState=" + newState);
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				setState(BluetoothDevice.STATE_CONNECTED);
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Example: a link that drops before it was up still reads CONNECTING (1) and is
				// reported as STATE_CONNECT_FAILED (3); a link that was up reads CONNECTED (2) and
				// gives STATE_DISCONNECTED (0).
				boolean wasConnecting = device.getState() == BluetoothDevice.STATE_CONNECTING;
				setState(wasConnecting ? BluetoothDevice.STATE_CONNECT_FAILED : BluetoothDevice.STATE_DISCONNECTED);
				gatt.close();
				// A late callback of a GATT already replaced by connect2 must not clear the newer
				// connection.
				if (gatt == bluetoothGatt) {
					bluetoothGatt = null;
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// Services are handed on only on success; a failed discovery is dropped without any
			// state change.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				GattDeviceAdapter.this.onServicesDiscovered(gatt.getServices());
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Parsed on the callback thread, so only the resulting text crosses to the main
			// thread.
			final String data = parseMessage(characteristic.getValue());
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onData(data);
					}
				}
			});
		}
	};
}
