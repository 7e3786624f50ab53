package com.ralsadex.mhs.phone.device;

/**
 * One reading of a health device: its value, unit and time, as the device sent them.
 */
public class DeviceReading {
	public String value;
	public String unit;
	public String time;
}
