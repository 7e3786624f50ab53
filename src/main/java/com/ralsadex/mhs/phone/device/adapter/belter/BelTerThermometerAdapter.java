/*
 * Adapter for the thermometer device class; it parses bytes exactly as the base adapter does and
 * differs only in returning true from isSupported for every device.
 */
package com.ralsadex.mhs.phone.device.adapter.belter;

import android.content.Context;

import com.ralsadex.mhs.phone.device.BluetoothDevice;

public class BelTerThermometerAdapter extends BelTerDeviceAdapter
{

    private static final String TAG7 = "BelTerThermometer";

    public BelTerThermometerAdapter(Context context)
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
        return true;
    }
}
