/*
 * Loads a verified doctor's profile into the cache, then hosts the profile page again for each
 * test. Field rows start the editor for a result, passing the current value as content. The tests
 * hand a result back directly and check what reaches the update endpoint, which takes one key and
 * one value per change. An empty nickname is refused with a toast and sends no request. The third
 * test reads the user manager: once the login info is synced, its nickname comes from the profile,
 * and the info endpoint has been called twice in all.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.stub.backend.BackendStub;
import com.ralsadex.user.v2.mgr.UserMgr;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A verified doctor edits the profile's introduction and nickname; the profile's banner syncs the login info. */
@RunWith(RobolectricTestRunner.class)
public class DoctorProfileTest {

    private WrapperActivity host;

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @Before
    public void setUp() {
        BackendStub.reset();
        HostRun.bindUserService(true);
        // Status 2 with a name and experience gives the values the editors must open on and the
        // nickname the sync must copy.
        BackendStub.put("POST", "/1/doctor/myinfo", 200, "{\"status\":2,\"doctorInfo\":{\"name\":\"Dr Li\",\"experience\":\"Ten years in cardiology\"}}");
        BackendStub.put("POST", "/1/doctor/update", 200, "{}");
        // the first visit loads the doctor's profile; the page shows it from then on
        HostRun.host(DoctorProfileFragment.class, null);
        // The second host is made only once the cache holds the doctor info, so every test starts
        // from a loaded page.
        HostRun.waitFor(() -> UserInfoCache.getInstance(RuntimeEnvironment.getApplication()).getDoctorInfo() != null);
        host = HostRun.host(DoctorProfileFragment.class, null);
        // Checked in setup, so every test starts from a page whose header carries this action.
        assertEquals("编辑", ((TextView) host.findViewById(R.id.vRightText)).getText().toString());
    }

    @Test
    public void theEditedIntroductionIsSent() {
        host.findViewById(R.id.vIntroduction).performClick();
        Intent edit = shadowOf(host).peekNextStartedActivityForResult().intent;
        // The editor is seeded with the stored experience, which the result below replaces.
        assertEquals("Ten years in cardiology", edit.getStringExtra("content"));

        // The result is fed straight back to the page, and no editor activity is run.
        shadowOf(host).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("content", "Twelve years in cardiology"));
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(host.getString(R.string.uc_info_update_ok), ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = HostRun.request("/1/doctor/update").params();
        // experience is the key sent for the introduction row.
        assertEquals("experience", sent.get("key"));
        assertEquals("Twelve years in cardiology", sent.get("value"));
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        host.findViewById(R.id.vNickName).performClick();
        Intent edit = shadowOf(host).peekNextStartedActivityForResult().intent;
        assertEquals("Dr Li", edit.getStringExtra("content"));

        // An empty string rather than a missing extra, so the page must reject it on its value.
        shadowOf(host).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("content", ""));
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(host.getString(R.string.uc_info_nick_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(HostRun.requested("/1/doctor/update"));
        // The page stays open so the nickname can be edited again.
        assertFalse(host.isFinishing());
    }

    @Test
    public void theBannerOfAVerifiedDoctorSyncsTheLoginInfoOnce() {
        UserMgr mgr = UserMgr.getInstance(RuntimeEnvironment.getApplication());
        // Syncing is waited for rather than assumed, since the flag is set only after the info
        // call returns.
        HostRun.waitUntil(() -> mgr.getLoginInfo().synced);

        // The nickname is taken from the profile's name during the sync.
        assertEquals("Dr Li", mgr.getLoginInfo().nickname);
        // the page scrolls to its last row and the add buttons; the banner's texts have their width
        for (int id : new int[] {R.id.vSkilled, R.id.vAddPatient, R.id.vAddDoctor, R.id.vJob, R.id.vHospital, R.id.vRoom}) {
            assertTrue(HostRun.reachable(host.findViewById(id)));
        }
        // once at login, once for the banner
        assertEquals(2, BackendStub.requests().stream().filter(r -> r.path.equals("/1/users/info/by_access_token")).count());
    }
}
