package com.ralsadex.fortunedrpro.emr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.GridView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.EmrModels;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.stub.backend.BackendStub;
import com.ralsadex.user.v2.mgr.UserMgr;
import com.ralsadex.user.v2.svc.LocalUserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * J-EMR-1/J-EMR-2: the EMR launch action opens the grid of the family members that the patient has authorised.
 */
@RunWith(RobolectricTestRunner.class)
public class EmrRecordsTest {

    private static final String AUTH_PATH = "/1/health_record/patiente/authorization/info";

    @Before
    public void setUp() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        Application app = RuntimeEnvironment.getApplication();
        // the app binds the user service at start; here the binding is answered by a service the test creates
        LocalUserService service = Robolectric.buildService(LocalUserService.class).create().get();
        // a signed-in doctor: the record requests carry the user's access token
        service.getUserInfo().token = "t1";
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocalUserService.class),
                service.onBind(null));
        UserMgr.mgr = null;
        UserMgr.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private static BackendStub.Request last(String path) {
        BackendStub.Request found = null;
        for (BackendStub.Request r : BackendStub.requests()) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    /** The records are synced only on a fast (Wi-Fi) network. */
    private static void network(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
                subtype, true, NetworkInfo.State.CONNECTED));
    }

    private static EMRLaunchAct launch() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.openEmrLaunch(caller, 5);
        Intent launch = shadowOf(caller).getNextStartedActivity();
        assertEquals(EMRLaunchAct.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        EMRLaunchAct act = Robolectric.buildActivity(EMRLaunchAct.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    @Test
    public void launchShowsTheAuthorisedFamilyMembers() throws Exception {
        BackendStub.put("GET", AUTH_PATH, 200, "[{\"userId\":5,\"patientId\":51,\"sex\":1,\"name\":\"张三\"},"
                + "{\"userId\":5,\"patientId\":52,\"sex\":0,\"name\":\"李四\"}]");
        network(ConnectivityManager.TYPE_WIFI, 0);
        EMRLaunchAct act = launch();
        final GridView grid = (GridView) act.findViewById(R.id.persons_grid_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("5", last(AUTH_PATH).params().get("userId"));
        assertEquals("t1", last(AUTH_PATH).params().get("access_token"));
        assertEquals("李四", ((EmrModels.PatientRecord) grid.getAdapter().getItem(1)).name);
    }

    @Test
    public void onA2gNetworkNothingIsFetched() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS);
        EMRLaunchAct act = launch();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, last(AUTH_PATH));
        assertEquals(act.getString(R.string.toast_network_speed_is_slow), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) act.findViewById(R.id.persons_grid_view)).getAdapter().getCount());
    }
}
