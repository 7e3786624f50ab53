package com.ralsadex.mhs.phone.device.scan;

import java.util.ArrayList;
import java.util.List;

/**
 * The device names a scan reports; with no names every device is reported.
 */
public class ScanFilter {
	private final List<String> deviceNames = new ArrayList<String>();

	public void addDeviceName(String name) {
		deviceNames.add(name);
	}

	public boolean accept(String name) {
		return deviceNames.isEmpty() || deviceNames.contains(name);
	}
}
