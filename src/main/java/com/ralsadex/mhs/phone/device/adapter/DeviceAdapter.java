package com.ralsadex.mhs.phone.device.adapter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.ralsadex.mhs.phone.device.BluetoothDevice;
import com.ralsadex.mhs.phone.device.connection.DeviceConnection;

/**
 * Base of the device adapters: one adapter talks to one kind of health device. Subclasses connect,
 * disconnect and write; what happens goes to listener.
 */
public abstract class DeviceAdapter implements DeviceConnection {

	protected final Context context;

	protected final BluetoothAdapter bluetoothAdapter;

	protected DeviceConnectionListener listener = null;

	public DeviceAdapter(Context context) {
		this.context = context;
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	/** Called when the connection is opened. */
	public void start() {
	}

	/** Called when the connection is closed. */
	public void stop() {
	}

	public boolean pair(BluetoothDevice device) {
		return false;
	}

	public boolean unpair(BluetoothDevice device) {
		return false;
	}

	public abstract boolean connect2(BluetoothDevice device);

	public abstract boolean write(String message);

	@Override
	public void open() {
		start();
	}

	@Override
	public void close() {
		stop();
	}

	@Override
	public boolean connect(BluetoothDevice device) {
		return connect2(device);
	}

	/**
	 * The screen hears of each change of the device's connect state, of its data and of changes of
	 * its name.
	 */
	@Override
	public void setConnectionListener(final com.ralsadex.mhs.phone.device.connection.DeviceConnectionListener l) {
		connectionListener = l;
		listener = l == null ? null : new DeviceConnectionListener() {
			@Override
			public void onConnected(BluetoothDevice device) {
				l.onConnectStateChanged(device, device.getState());
			}

			@Override
			public void onStateChanged(BluetoothDevice device, int connectState) {
				l.onConnectStateChanged(device, device.getState());
			}

			@Override
			public void onData(String data) {
				l.onMessage(data);
			}

			@Override
			public void onDisconnected(BluetoothDevice device) {
				l.onConnectStateChanged(device, device.getState());
			}
		};
	}

	/** The screen's listener, for bonding and name changes. */
	protected com.ralsadex.mhs.phone.device.connection.DeviceConnectionListener connectionListener = null;
}
