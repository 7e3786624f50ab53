/*
 * Keeps a list of used Bluetooth devices in the "device_config_file" preference store under one
 * string key. The stored format is "address,name;" repeated for each device, e.g.
 * "AA:BB:CC:DD:EE:FF,Band;". loadUsedDevices parses that string into a set of devices, each
 * flagged with whether its address is valid. saveUsedDevice reads the list and the raw string,
 * then appends the new device unless a device with the same name is already stored.
 */
package com.ralsadex.mhs.phone.device;

import android.content.Context;
import android.text.TextUtils;

import com.ralsadex.mhs.phone.e.PrefsStore;

import java.util.HashSet;
import java.util.Set;

/**
 * BlueTooth设备工具类。
 */
public class DeviceUtils {

    /**
     * Log输出TAG。
     */
    private static final String TAG = "DeviceUtils";

    /**
     * 获取已使用过的设备列表。
     */
    public static Set<BluetoothDevice> loadUsedDevices(Context context) {
        Set<BluetoothDevice> deviceSet = new HashSet<BluetoothDevice>();
        PrefsStore prefs = PrefsStore.getInstance(context, "device_config_file");
        String result = prefs.getString("key_used_device_list", "");

        // An empty or missing value yields an empty set, never null.
        if (!TextUtils.isEmpty(result)) {
            // A trailing ";" leaves no empty last element, because split drops trailing empty
            // strings.
            String[] resultArray = result.split(";");
            if (resultArray != null && resultArray.length > 0) {
                BluetoothDevice bluetoothDevice = null;
                for (String oneDeviceInfo : resultArray) {
                    String[] temp = oneDeviceInfo.split(",");
                    // Only entries with exactly two parts are kept. A name containing a comma
                    // splits into three parts, so that entry is skipped.
                    if (temp != null && temp.length == 2) {
                        bluetoothDevice = new BluetoothDevice();
                        bluetoothDevice.setAddress(temp[0]);
                        bluetoothDevice.setName(temp[1]);
                        // Devices with an invalid address are still added, with their valid flag
                        // cleared.
                        boolean check = BluetoothDevice.isValidAddress(temp[0]);
                        bluetoothDevice.setValid(check);
                        deviceSet.add(bluetoothDevice);
                    }
                }
            }
        }

        Logger.log("getDeviceList=" + deviceSet);
        return deviceSet;
    }

    /**
     * 保存使用过的最新设备到SharedPreferences。
     */
    public static void saveUsedDevice(Context context, BluetoothDevice device) {
        if (device != null) {
            PrefsStore prefs = PrefsStore.getInstance(context, "device_config_file");
            StringBuilder builder = new StringBuilder();
            // read used devices first
            Set<BluetoothDevice> deviceSet = DeviceUtils.loadUsedDevices(context);
            // With no parsed history, the stored value is replaced by just this device.
            if (deviceSet == null || deviceSet.size() == 0) { // no history
                                                              // information
                                                              // stored
                builder.append(device.getAddress()).append(",").append(device.getName()).append(";");
            } else {
                // read original string from shared preferences
                String saveString = prefs.getString("key_used_device_list", "");
                // New entries are appended to the raw stored string rather than rebuilt from the
                // set, so unparsable entries stay stored.
                builder.append(saveString);
                if (!TextUtils.isEmpty(saveString) && !saveString.endsWith(";")) {
                    builder.append(";");
                }
                boolean exist = false;
                for (BluetoothDevice addedDevice : deviceSet) {
                    // A device counts as already saved when its name matches ignoring case, e.g.
                    // "band" matches "Band", whatever its address.
                    if (device.getName().equalsIgnoreCase(addedDevice.getName())) {
                        // device already added
                        exist = true;
                    }
                }
                if (!exist) {
                    builder.append(device.getAddress()).append(",").append(device.getName()).append(";");
                }
            }

            Logger.log("saveDevice builder=" + builder.toString());
            // The whole list string is written back under the same key each time.
            prefs.putString("key_used_device_list", builder.toString());
        }
    }
}
