/*
 * Talks to a BLE device family through the hooks of GattDeviceAdapter. Received bytes become
 * space-separated unsigned decimals. The single command close_device is written as two fixed bytes
 * to the FFF1 characteristic of the FFF0 service. After service discovery, notifications are
 * switched on for one characteristic picked by position. Subclasses differ only in what
 * isSupported returns.
 */
package com.ralsadex.mhs.phone.device.adapter.belter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.ralsadex.mhs.phone.device.BluetoothDevice;
import com.ralsadex.mhs.phone.device.DeviceReading;
import com.ralsadex.mhs.phone.device.Logger;
import com.ralsadex.mhs.phone.device.adapter.GattDeviceAdapter;

import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public abstract class BelTerDeviceAdapter extends GattDeviceAdapter
{
    private static final String TAG = "BelTerDeviceAdapter";

    public static final UUID SERVICE_UUID = UUID
	    .fromString("0000FFF0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID
	    .fromString("0000FFF1-0000-1000-8000-00805f9b34fb");

    private static final String NOTIFY_UUID = "0000fff4-0000-1000-8000-00805f9b34fb";

    public BelTerDeviceAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected DeviceReading newData()
    {
        DeviceReading deviceReading = new DeviceReading();
        deviceReading.value = "";
        deviceReading.unit = "";
        deviceReading.time = "";
        return deviceReading;
    }

    @Override
    protected String parseMessage(byte[] message)
    {
        // Each byte is masked to the range 0 to 255 and followed by a space, so bytes 0xfd 0x30
        // give "253 48 " with a trailing space; null or empty input gives an empty string.
        StringBuilder builder = new StringBuilder();
        if ((message != null) && (message.length > 0))
        {
            for (byte b : message)
            {
                builder.append(0xff & b).append(" ");
            }
        }
        Logger.log("readMessage=" + builder.toString());
        return builder.toString();
    }

    @Override
    protected boolean isSupported(BluetoothDevice device)
    {
        return false;
    }

    @Override
    public boolean write(String command)
    {
        // Any command other than close_device returns false and sends nothing. For close_device,
        // true is returned even when writeBytes stops early for a missing connection, service or
        // characteristic.
        boolean result = false;
        Logger.log("command=" + command);
        if ("close_device".equals(command))
        {
            byte[] message = new byte[] { (byte) 0xfd, (byte) 0x30 };
            writeBytes(message);
            result = true;
        }
        return result;
    }

    public void writeBytes(byte[] bs)
    {
        // Copying the field once means a concurrent change cannot null it between the check and
        // its use.
        BluetoothGatt btGatt = bluetoothGatt;
        if (btGatt == null)
        {
            Logger.log("mBluetoothGatt == null");
            return;
        }
        BluetoothGattService linkLossService = btGatt.getService(SERVICE_UUID);

        if (linkLossService == null)
        {
            Logger.log("link loss Alert service not found!");
            return;
        }
        BluetoothGattCharacteristic alertLevel = linkLossService
                .getCharacteristic(CHARACTERISTIC_UUID);
        if (alertLevel == null)
        {
            Logger.log("link loss Alert Level charateristic not found!");
            return;
        }
        // The previous write type is read only for the log and is not put back after the write.
        int storedLevel = alertLevel.getWriteType();
        alertLevel.setValue(bs);
        alertLevel.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        // True only means the write was started, not that the device received it.
        boolean isSucess = btGatt.writeCharacteristic(alertLevel);

        Logger.log("storedLevel=" + storedLevel + ", result=" + isSucess);
    }

    @Override
    protected void onServicesDiscovered(List<BluetoothGattService> gattServiceList)
    {
        // Needs at least four services, the fourth with at least four characteristics. Fewer makes
        // subList or get throw; that exception, like a missing descriptor, is caught and only
        // logged.
        if (gattServiceList == null || gattServiceList.size() == 0)
        {
            Logger.log("gattServiceList is empty!");
            return;
        }

        // enable notifications on the fourth characteristic of the fourth service
        try
        {
            for (BluetoothGattService gattService : gattServiceList.subList(3, 4))
            {
                List<BluetoothGattCharacteristic> charaList = gattService.getCharacteristics();
                BluetoothGattCharacteristic characteristic = charaList.get(3);
                Logger.log("showGattService() charaList uuid=" + characteristic.getUuid());
                bluetoothGatt.setCharacteristicNotification(characteristic, true);
                // 2902 is the standard Client Characteristic Configuration descriptor. Writing the
                // enable value to it makes the device send notifications, while
                // setCharacteristicNotification only turns on delivery locally.
                final BluetoothGattDescriptor config = characteristic.getDescriptor(UUID
                        .fromString("00002902-0000-1000-8000-00805f9b34fb"));
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bluetoothGatt.writeDescriptor(config);

            }
        }
        catch (Exception e)
        {
            Logger.log("showGattService error!");
            e.printStackTrace();
        }
    }
}
