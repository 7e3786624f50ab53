/*
 * Runs the diabetes device page inside WrapperActivity, bound to a DeviceService that Robolectric
 * creates, and feeds it Bluetooth discovery broadcasts. It checks the filtered list, the row
 * layout on a phone-sized screen, the connection state, and the control broadcast sent by the
 * go-now button. The helper found imitates one scan result by broadcasting ACTION_FOUND for a
 * named device. stateOf reads a row's state from a freshly built row view.
 */
package com.ralsadex.mhs.phone.ui.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.device.DeviceService;
import com.ralsadex.mhs.phone.ui.WrapperActivity;
import com.ralsadex.mhs.phone.utilities.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The diabetes device page scans for the meters it knows, connects the one tapped, and its
 * "go" button asks the app for the meter's page.
 */
@RunWith(RobolectricTestRunner.class)
public class DiabetesDeviceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void found(String address, String name) {
        // The device for the address, named through its shadow, is what the ACTION_FOUND broadcast
        // carries in EXTRA_DEVICE.
        android.bluetooth.BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        app.sendBroadcast(new Intent(android.bluetooth.BluetoothDevice.ACTION_FOUND)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, device));
        HostRun.idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aConnectedGlucoseMeterOpensTheGlucosePage() {
        // Bluetooth is reported present and enabled before the page starts.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DeviceService service = Robolectric.setupService(DeviceService.class);
        // Any bind to DeviceService from the app now gets this service's own binder, so the page
        // works with the service created just above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DeviceService.class),
                new ComponentName(app, DeviceService.class), service.onBind(null));
        Intent intent = new Intent(app, WrapperActivity.class).putExtra(ParamKeys.CLASS_KEY, DiabetesDeviceFragment.class);
        WrapperActivity host = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        HostRun.idle();

        // The right button is pressed before any device is found. Then three names are found, only
        // two of which are expected in the list, and discovery is reported finished.
        host.findViewById(R.id.rightButton).performClick();
        found("00:11:22:33:44:55", "URIT-80");
        found("00:11:22:33:44:66", "Headset");
        found("00:11:22:33:44:77", "eBlood-Pressure");
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        HostRun.idle();

        ListView list = (ListView) host.findViewById(R.id.device_listview);
        // The adapter's count includes header and footer views; subtracting them leaves the device
        // rows, 2 of the 3 devices found.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // the page's title bar lies above the list
        assertTrue(HostRun.top(host.findViewById(R.id.txtPageTitle)) < HostRun.top(list));
        // The first device row's adapter position equals the header count. getChildAt needs a
        // child index, so firstVisiblePosition is subtracted: with one header and nothing
        // scrolled, position 1 is child 1.
        int row = list.getHeaderViewsCount();
        // on a phone's screen both meters' rows show whole, each with its name, address and state
        for (int position = row; position < row + 2; position++) {
            View shown = list.getChildAt(position - list.getFirstVisiblePosition());
            assertTrue("row " + position + " ends at " + shown.getBottom(), shown.getBottom() <= list.getHeight());
            for (int id : new int[] {R.id.name, R.id.address, R.id.state}) {
                assertTrue(((TextView) shown.findViewById(id)).length() > 0 && shown.findViewById(id).isShown());
            }
        }
        assertEquals("URIT-80", ((TextView) list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.name)).getText().toString());
        // Tapping the URIT-80 row starts the connection. The state changes later, so waitFor polls
        // until the row reads device_connected.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        HostRun.waitFor(() -> stateOf(list, row).equals(app.getString(R.string.device_connected)));
        assertEquals(app.getString(R.string.device_connected), stateOf(list, row));

        // the connected meter's row offers the go-now control, worded; the other's does not
        View connected = list.getChildAt(row - list.getFirstVisiblePosition());
        TextView goNow = (TextView) connected.findViewById(R.id.btn_go_now);
        assertEquals("立即前往", goNow.getText().toString());
        assertTrue(goNow.isShown() && goNow.getHeight() > 0 && connected.getBottom() <= list.getHeight());
        assertFalse(list.getChildAt(row + 1 - list.getFirstVisiblePosition()).findViewById(R.id.btn_go_now).isShown());
        goNow.performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast sent after the tap is the one the go-now control sent.
        Intent ctrl = sent.get(sent.size() - 1);
        assertEquals("com.ralsadex.mhs.phone.diabetes.APP_CTRL", ctrl.getAction());
        assertEquals("gotoPage", ctrl.getStringExtra("order"));
        assertEquals("glucose", ctrl.getStringExtra("value"));
    }

    private static String stateOf(ListView list, int row) {
        // Builds a fresh row view from the adapter instead of reading the shown child, so the text
        // reflects the adapter's current data even before the list redraws.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.state)).getText().toString();
    }
}
