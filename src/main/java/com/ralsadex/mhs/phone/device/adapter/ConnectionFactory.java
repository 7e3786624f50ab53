/*
 * Builds a new device adapter from a fixed device class name, through one shared factory that
 * keeps the context given on its first use.
 */
package com.ralsadex.mhs.phone.device.adapter;

import android.content.Context;

import com.ralsadex.mhs.phone.device.Logger;
import com.ralsadex.mhs.phone.device.connection.DeviceConnection;
import com.ralsadex.mhs.phone.device.adapter.belter.BelTerEBloodPressureAdapter;
import com.ralsadex.mhs.phone.device.adapter.belter.BelTerEBodyFatScaleAdapter;
import com.ralsadex.mhs.phone.device.adapter.belter.BelTerEBodyScaleAdapter;
import com.ralsadex.mhs.phone.device.adapter.belter.BelTerThermometerAdapter;
import com.ralsadex.mhs.phone.device.adapter.urit.UritGlucoseAdapter;

public class ConnectionFactory 
{
	private static final String TAG = "BluetoothAdapterFactory";

	/**
	 * Set on the first getInstance call; later calls return it and ignore their context argument.
	 */
	private static ConnectionFactory instance = null;
	
	private Context context = null;
	
	private ConnectionFactory(Context context) 
	{
		this.context = context;
	}

	public static ConnectionFactory getInstance(Context context) 
	{
		if(instance == null) 
                {
			instance = new ConnectionFactory(context);
		}
		return instance;
	}
	
	/**
	 * Each call returns a fresh adapter, so two calls with the same name give two independent
	 * connections. An unlisted name yields null, which is only logged. For example,
	 * DEVICE_CLASS_BELTER_THERMOMETER gives a BelTerThermometerAdapter.
	 */
	public DeviceConnection createAdapter(String className)
	{
		DeviceAdapter adapter = null;
		
                // Calling equals on the literal lets a null name fall through to null instead of
                // throwing.
                if ("DEVICE_CLASS_URIT_GLUCOSE".equals(className))
		{
			adapter = new UritGlucoseAdapter(context);
		}
		else if ("DEVICE_CLASS_BELTER_THERMOMETER".equals(className)) 
                {
			adapter = new BelTerThermometerAdapter(context);
		}
                else if ("DEVICE_CLASS_BELTER_EBLOODPRESSURE".equals(className)) 
                {
                    adapter = new BelTerEBloodPressureAdapter(context);
                }
                else if ("DEVICE_CLASS_BELTER_EBODYFATSCALE".equals(className)) 
                {
                    adapter = new BelTerEBodyFatScaleAdapter(context);
                }
                else if ("DEVICE_CLASS_BELTER_EBODYSCALE".equals(className)) 
                {
                    adapter = new BelTerEBodyScaleAdapter(context);
                }
		Logger.log("getAdapter name=" + className + ", adapter=" + adapter);
		return adapter;
	}
}
