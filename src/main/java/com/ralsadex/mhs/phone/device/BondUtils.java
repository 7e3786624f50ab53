package com.ralsadex.mhs.phone.device;

import java.lang.reflect.Method;

/**
 * Bonding of a Bluetooth device through its bonding methods, looked up by name on its class.
 */
public class BondUtils {

	public static boolean createBond(Class<?> btClass, android.bluetooth.BluetoothDevice device) throws Exception {
		Method createBond = btClass.getMethod("createBond");
		return (Boolean) createBond.invoke(device);
	}

	public static boolean removeBond(Class<?> btClass, android.bluetooth.BluetoothDevice device) throws Exception {
		Method removeBond = btClass.getMethod("removeBond");
		return (Boolean) removeBond.invoke(device);
	}
}
