package com.ralsadex.mhs.phone.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * A health device as the app lists it: name, address, device class (which adapter talks to it) and
 * connect state (0 disconnected, 1 connecting, 2 connected, 3 connect failed).
 */
public class BluetoothDevice {
	public static final int STATE_DISCONNECTED = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;
	public static final int STATE_CONNECT_FAILED = 3;

	public static final String CLASS_UNKNOWN = "DEVICE_CLASS_UNKNOWN";
	public static final String CLASS_URIT_GLUCOSE = "DEVICE_CLASS_URIT_GLUCOSE";
	public static final String CLASS_BELTER_EBLOODPRESSURE = "DEVICE_CLASS_BELTER_EBLOODPRESSURE";

	private String name;
	private String address;
	private int state = STATE_DISCONNECTED;
	private boolean valid = true;

	public static BluetoothDevice fromDevice(android.bluetooth.BluetoothDevice device) {
		BluetoothDevice d = new BluetoothDevice();
		d.setAddress(device.getAddress());
		d.setName(device.getName());
		return d;
	}

	/**
	 * The glucose meter (URIT-80, on its CSR-SP module) is classic Bluetooth; the BelTer devices use
	 * Bluetooth LE.
	 */
	public static boolean isSupported(Context context, String deviceClass) {
		PackageManager pm = context.getPackageManager();
		if (CLASS_URIT_GLUCOSE.equals(deviceClass)) {
			return pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
		}
		return deviceClass != null && deviceClass.startsWith("DEVICE_CLASS_BELTER_")
				&& pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public static boolean isValidAddress(String address) {
		return BluetoothAdapter.checkBluetoothAddress(address);
	}

	/** The device class, from the name the device announces. */
	public String getDeviceClass() {
		if ("URIT-80".equals(name) || "CSR-SP".equals(name)) {
			return CLASS_URIT_GLUCOSE;
		} else if ("eBlood-Pressure".equals(name)) {
			return CLASS_BELTER_EBLOODPRESSURE;
		}
		return CLASS_UNKNOWN;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getState() {
		return state;
	}

	public int getConnectState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	@Override
	public String toString() {
		return "BluetoothDevice[" + name + ", " + address + ", state=" + state + "]";
	}
}
