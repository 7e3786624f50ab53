/*
 * Adapter for the blood pressure device class; it parses bytes exactly as the base adapter does
 * and, like the base, returns false from isSupported for every device.
 */
package com.ralsadex.mhs.phone.device.adapter.belter;

import android.content.Context;

import com.ralsadex.mhs.phone.device.BluetoothDevice;

public class BelTerEBloodPressureAdapter extends BelTerDeviceAdapter
{

    private static final String TAG4 = "BelTerEBloodPressureAdapter";

    public BelTerEBloodPressureAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected String parseMessage(byte[] message)
    {
        return super.parseMessage(message);
    }

    @Override
    protected boolean isSupported(BluetoothDevice device)
    {
        return false;
    }
}
