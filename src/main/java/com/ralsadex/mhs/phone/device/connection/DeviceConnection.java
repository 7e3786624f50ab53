package com.ralsadex.mhs.phone.device.connection;

import com.ralsadex.mhs.phone.device.BluetoothDevice;

/**
 * A connection to one kind of health device: opened once, then connects to and disconnects from
 * devices of that kind, telling its listener what happens.
 */
public interface DeviceConnection {

	void open();

	void close();

	boolean connect(BluetoothDevice device);

	boolean disconnect(BluetoothDevice device);

	/** The device connected last, or null. */
	BluetoothDevice getDevice();

	void setConnectionListener(DeviceConnectionListener listener);
}
