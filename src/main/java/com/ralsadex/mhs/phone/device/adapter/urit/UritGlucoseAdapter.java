package com.ralsadex.mhs.phone.device.adapter.urit;

import android.content.Context;

import com.ralsadex.mhs.phone.device.adapter.BluetoothDeviceAdapter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adapter of the URIT glucose meter, a serial (RFCOMM) device: what it sends is passed on as text.
 */
public class UritGlucoseAdapter extends BluetoothDeviceAdapter {

	private final byte[] buffer = new byte[1024];

	public UritGlucoseAdapter(Context context) {
		super(context);
	}

	@Override
	protected void readStream(InputStream stream) throws IOException {
		int n = stream.read(buffer);
		if (n < 0) {
			throw new IOException("end of stream");
		}
		if (n > 0) {
			notifyData(new String(buffer, 0, n));
		}
	}
}
