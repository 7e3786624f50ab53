/*
 * Callback contract through which a device connection reports connect and disconnect, state
 * changes carrying one of the four state codes below, and received text.
 */
package com.ralsadex.mhs.phone.device.adapter;

import com.ralsadex.mhs.phone.device.BluetoothDevice;

public interface DeviceConnectionListener
{

	public final static int STATE_CONNECTING = 0x4;

	public final static int STATE_CONNECTED = 0x5;
	
	public final static int STATE_DISCONNECTING = 0x6;
	
	public final static int STATE_DISCONNECTED = 0x7;
	
	public void onConnected(BluetoothDevice device);

	public void onStateChanged(BluetoothDevice device, int connectState);

	public void onData(String data);
	
	public void onDisconnected(BluetoothDevice device);

}
