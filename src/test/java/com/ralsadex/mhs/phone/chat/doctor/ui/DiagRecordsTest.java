package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.ralsadex.fortunedrpro.user.ui.LoginTest;
import com.ralsadex.mhs.phone.chat.doctor.ChatLoginService;
import com.ralsadex.mhs.phone.ui.WrapperActivity;
import com.ralsadex.stub.backend.BackendStub;
import com.ralsadex.user.v2.mgr.UserMgr;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * J-CLIN-14: the doctor's diagnosis records list the consultations the server returns for this
 * doctor.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DiagRecordsTest {

    private static final String TOKEN = "{\"access_token\":\"at1\",\"refresh_token\":\"rt1\",\"expires_in\":7200}";
    private static final String INFO = "{\"id\":7,\"nickname\":\"Dr Li\",\"doctorIdentifyInfo\":{\"status\":2},"
            + "\"yunSubAccount\":{\"subAccountId\":\"sa7\",\"subAccountName\":\"voip7\",\"subAccountPwd\":\"pw7\",\"subToken\":\"st7\"}}";

    @BeforeClass
    public static void startBackend() throws Exception {
        LoginTest.startBackend();
    }

    @Test
    public void theRecordsOfThisDoctorAreListed() {
        Application app = RuntimeEnvironment.getApplication();
        BackendStub.reset();
        BackendStub.put("GET", "/oauth/token", 200, TOKEN);
        BackendStub.put("GET", "/1/users/info/by_access_token", 200, INFO);
        BackendStub.put("GET", "/1/consult/info", 200,
                "{\"totalPage\":1,\"data\":[{\"id\":50,\"userId\":9,\"nickName\":\"Sun Qi\",\"question\":\"Fever\"}]}");
        LoginTest.bindUserService(app);
        ChatLoginService chatLogin = Robolectric.buildService(ChatLoginService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatLoginService.class),
                chatLogin.onBind(null));
        final int[] code = {-1};
        UserMgr.getInstance(app).login("13800000007", "secret", result -> code[0] = result);
        LoginTest.waitFor(() -> code[0] != -1);

        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.startClinicRecordList(me);
        WrapperActivity host = Robolectric.buildActivity(WrapperActivity.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        ClinicRecordListFragment records = (ClinicRecordListFragment) host.getFragmentManager()
                .getFragments().get(0);
        LoginTest.waitFor(() -> records.records != null);

        assertEquals(1, records.records.size());
        assertEquals("Sun Qi", records.records.get(0).nickName);
        boolean askedForThisDoctor = false;
        for (BackendStub.Request r : BackendStub.requests()) {
            if (r.path.equals("/1/consult/info") && r.query != null && r.query.contains("doctorId=7")) {
                askedForThisDoctor = true;
            }
        }
        assertTrue(askedForThisDoctor);
    }
}
