/*
 * Drives the Bluetooth device layer under Robolectric's shadows, through the scanner that
 * DeviceService hands out under a key and DeviceUtils' store of used devices. The scan test
 * enables the shadow adapter and starts a scan with a name filter and a recording listener. It
 * then feeds found-device and discovery-finished broadcasts through the main looper and checks
 * what the listener heard, in order. The other tests save a device and read back the used-device
 * set, once alone and once alongside a PrefsStore kept for another preferences file.
 */
package com.ralsadex.mhs.phone.device.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralsadex.mhs.phone.device.BluetoothDevice;
import com.ralsadex.mhs.phone.device.DeviceService;
import com.ralsadex.mhs.phone.device.DeviceUtils;
import com.ralsadex.mhs.phone.e.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DeviceScannerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each listener callback appends one entry, so the list's string form records both which
     * callbacks ran and their order.
     */
    private final List<String> heard = new ArrayList<String>();

    /**
     * Names a shadow remote device at the address and broadcasts it as found, then idles the main
     * looper so registered receivers handle it before this returns.
     */
    private void found(String address, String name) {
        android.bluetooth.BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        app.sendBroadcast(new Intent(android.bluetooth.BluetoothDevice.ACTION_FOUND)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theServiceScannerReportsTheMetersTheFilterNames() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DeviceService service = Robolectric.setupService(DeviceService.class);
        DeviceScanner scanner = (DeviceScanner) service.findDevice("GENERAL_BLUETOOTH_SCANNER");
        ScanFilter filter = new ScanFilter();
        // Only URIT-80 passes the filter, so the Headset found later must not reach
        // onNewDeviceDiscovery.
        filter.addDeviceName("URIT-80");
        scanner.setScanFilter(filter);
        scanner.setScanListener(new ScanListener() {
            @Override
            public void onScanStarted() {
                heard.add("started");
            }

            @Override
            public void onNewDeviceDiscovery(BluetoothDevice device) {
                heard.add(device.getName() + " " + device.getDeviceClass());
            }

            @Override
            public void onScanFinished() {
                heard.add("finished");
            }
        });

        scanner.startScan();
        assertTrue(scanner.isScanning());
        found("00:11:22:33:44:55", "URIT-80");
        found("00:11:22:33:44:66", "Headset");
        // The discovery-finished broadcast, handled once the looper idles, must turn isScanning
        // off and bring onScanFinished.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(scanner.isScanning());
        assertEquals("[started, URIT-80 DEVICE_CLASS_URIT_GLUCOSE, finished]", heard.toString());
    }

    @Test
    public void aUsedDeviceIsKeptOnceByName() {
        BluetoothDevice meter = new BluetoothDevice();
        meter.setAddress("00:11:22:33:44:55");
        meter.setName("URIT-80");
        DeviceUtils.saveUsedDevice(app, meter);
        // The same device saved twice must still load as a single entry.
        DeviceUtils.saveUsedDevice(app, meter);

        Set<BluetoothDevice> used = DeviceUtils.loadUsedDevices(app);
        assertEquals(1, used.size());
        BluetoothDevice d = used.iterator().next();
        assertEquals("00:11:22:33:44:55", d.getAddress());
        assertTrue(d.isValid());
    }

    @Test
    public void aStoreKeptForAnotherFileStillWritesThereAfterAUsedDeviceIsSaved() {
        // The store for fortune_dr is obtained before saveUsedDevice runs, so the write after it
        // shows whether that instance still targets its own file rather than device_config_file.
        PrefsStore appPrefs = PrefsStore.getInstance(app, "fortune_dr");
        BluetoothDevice meter = new BluetoothDevice();
        meter.setAddress("00:11:22:33:44:55");
        meter.setName("URIT-80");
        DeviceUtils.saveUsedDevice(app, meter);
        appPrefs.putBoolean("first_user", false);

        assertFalse(app.getSharedPreferences("fortune_dr", Context.MODE_PRIVATE).getBoolean("first_user", true));
        assertFalse(app.getSharedPreferences("device_config_file", Context.MODE_PRIVATE).contains("first_user"));
        assertEquals(1, DeviceUtils.loadUsedDevices(app).size());
    }
}
