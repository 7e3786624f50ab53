/*
 * Checks the EMR launch screen under two network conditions. Each test first sets the active
 * network through the shadowed ConnectivityManager. It then calls DoctorNavigator.openEmrLaunch
 * from a plain activity, confirms the started intent resolves to EMRLaunchAct, and opens it. On
 * Wi-Fi, the authorisation request carries user id 5 and the token set in setUp, and the grid
 * fills with both stubbed members. On a 2G mobile network no request is made, a slow-network toast
 * is shown and the grid stays empty.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.GridView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.EmrModels;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.stub.backend.BackendStub;
import com.ralsadex.user.v2.mgr.UserMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The EMR launch action opens the grid of the family members that the patient has authorised.
 */
@RunWith(RobolectricTestRunner.class)
public class EmrRecordsTest {

    /**
     * Shared by the stub registration and the request lookups.
     */
    private static final String AUTH_PATH = "/1/health_record/patiente/authorization/info";

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
        HostRun.bindUserService(false);
        // a signed-in doctor: the record requests carry the user's access token
        UserMgr.getInstance(RuntimeEnvironment.getApplication()).getLoginInfo().accessToken = "t1";
    }

    /** The records are synced only on a fast (Wi-Fi) network. */
    private static void network(int type, int subtype) {
        // Makes a connected NetworkInfo of the given type and subtype the active one, so the
        // launch screen's speed check sees it.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
                subtype, true, NetworkInfo.State.CONNECTED));
    }

    private static EMRLaunchAct launch() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // User id 5 is expected back as the userId parameter of the authorisation request.
        DoctorNavigator.openEmrLaunch(caller, 5);
        // The navigator only starts an activity; the started intent is taken from the caller's
        // shadow and opened separately.
        Intent launch = shadowOf(caller).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest maps this intent to
        // EMRLaunchAct.
        assertEquals(EMRLaunchAct.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        return (EMRLaunchAct) HostRun.open(launch);
    }

    @Test
    public void launchShowsTheAuthorisedFamilyMembers() throws Exception {
        BackendStub.put("GET", AUTH_PATH, 200, "[{\"userId\":5,\"patientId\":51,\"sex\":1,\"name\":\"张三\"},"
                + "{\"userId\":5,\"patientId\":52,\"sex\":0,\"name\":\"李四\"}]");
        network(ConnectivityManager.TYPE_WIFI, 0);
        EMRLaunchAct act = launch();
        final GridView grid = (GridView) act.findViewById(R.id.persons_grid_view);
        // Both stubbed members must be in the adapter. They keep the stub's order, so item 1 is
        // the second entry.
        HostRun.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("5", HostRun.request(AUTH_PATH).params().get("userId"));
        assertEquals("t1", HostRun.request(AUTH_PATH).params().get("access_token"));
        assertEquals("李四", ((EmrModels.PatientRecord) grid.getAdapter().getItem(1)).name);
    }

    @Test
    public void onA2gNetworkNothingIsFetched() throws Exception {
        // A mobile connection with the GPRS subtype is the slow case that blocks fetching.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS);
        EMRLaunchAct act = launch();
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        // A null request means the stub never received the authorisation call.
        assertEquals(null, HostRun.request(AUTH_PATH));
        assertEquals(act.getString(R.string.toast_network_speed_is_slow), ShadowToast.getTextOfLatestToast());
        // The grid still has an adapter, just an empty one.
        assertEquals(0, ((GridView) act.findViewById(R.id.persons_grid_view)).getAdapter().getCount());
    }
}
