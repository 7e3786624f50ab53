/*
 * Logs statistics through StatisticUploader, makes Wi-Fi the active network, and hands
 * MonitorNetStateReceiver a connectivity broadcast directly. It then waits until the stub has
 * recorded an upload holding the logged event. The stub starts once per class, and the test resets
 * it first so only this run's requests are searched.
 */
package com.ralsadex.mhs.phone.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.stat.StatisticUploader;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** On Wi-Fi, the usage statistics logged by the pages are uploaded. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    /**
     * Scans every request the stub recorded for a statistics post whose body names this test's
     * event; used as the wait condition below.
     */
    private boolean uploaded() {
        for (BackendStub.Request r : BackendStub.requests()) {
            if (r.path.equals("/1/client/statistic/") && r.body != null && r.body.contains("a_net_test")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void wifiUploadsTheLoggedStatistics() throws Exception {
        BackendStub.reset();
        BackendStub.put("POST", "/1/client/statistic/", 200, "true");
        // The event name a_net_test is the marker by which the upload is found among recorded
        // requests.
        StatisticUploader.getInstance(app).logEvent("a_net_test", StatIds.Actions.entryAction, null);
        StatisticUploader.getInstance(app).logAppOpen();

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection as well, so code that checks Wi-Fi by name sees it
        // just as code checking the type number does.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);

        // Calling onReceive directly skips broadcast delivery. The receiver then finds Wi-Fi
        // through the shadowed ConnectivityManager.
        new MonitorNetStateReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        HostRun.waitUntil(this::uploaded);
        // the app's opening counts as entering the home page
        assertTrue(BackendStub.requests().stream().anyMatch(r -> r.path.equals("/1/client/statistic/")
                && r.params().get("logData").contains("\"viewId\":\"a\",\"actionId\":\"entry\"")));
    }
}
