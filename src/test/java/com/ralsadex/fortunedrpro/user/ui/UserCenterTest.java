/*
 * Hosts UserCenterFragment in WrapperActivity and checks where the Me tab's rows lead. setUp
 * resets the stub and binds the user service logged out, and the logged-in tests call
 * HostRun.logIn before opening the tab. Logged out, the bottom button carries the login text and
 * opens LoginFragment; logged in it carries the logout text, every row can be reached, earnings
 * open EarningFragment2 and prizes start the general web view with a title and a URL holding the
 * user id.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Me tab opens the doctor's pages (and the prize page) when logged in, and logs in and out. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class; routes and recorded requests are reset in setUp.
        HostRun.startBackend();
    }

    @Before
    public void setUp() {
        BackendStub.reset();
        HostRun.bindUserService(false);
    }

    /**
     * Builds a new host on each call, so the tab is created after the test has set the login
     * state.
     */
    private WrapperActivity openMeTab() {
        Intent intent = new Intent(app, WrapperActivity.class).putExtra(ParamKeys.CLASS_KEY, UserCenterFragment.class);
        return Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
    }

    @Test
    public void loggedOutTheButtonOpensTheLoginPage() {
        WrapperActivity host = openMeTab();
        Button button = (Button) host.findViewById(R.id.vLogoutBtn);
        // Logged out, the same button is labelled for logging in.
        assertEquals(app.getString(R.string.uc_login_btn), button.getText().toString());

        button.performClick();

        Intent login = shadowOf(host).getNextStartedActivity();
        // The click starts WrapperActivity hosting LoginFragment.
        assertEquals(LoginFragment.class, login.getSerializableExtra(ParamKeys.CLASS_KEY));
    }

    @Test
    public void loggedInEarningsOpenTheEarningsPage() {
        // Must precede openMeTab so the tab is built for a logged-in doctor.
        HostRun.logIn();

        WrapperActivity host = openMeTab();
        // on the host's 470 dp screen every row can be reached, the status beside the doctor-info row's name
        for (int row : new int[] {R.id.vAbout, R.id.vDiagRecs, R.id.vDiagSchdule, R.id.vDiagService, R.id.vDoctorInfo,
                R.id.vEarning, R.id.vFavorites, R.id.vLogoutBtn, R.id.vPrizes, R.id.vQrcode, R.id.vSetting, R.id.vStatus}) {
            // Each row, including the logout button, can be reached on the host's screen.
            assertTrue(HostRun.reachable(host.findViewById(row)));
        }
        // The status view sits directly inside the doctor-info row.
        assertEquals(host.findViewById(R.id.vDoctorInfo), host.findViewById(R.id.vStatus).getParent());
        assertEquals(app.getString(R.string.uc_logout_btn),
                ((Button) host.findViewById(R.id.vLogoutBtn)).getText().toString());
        // Earnings open their page in a new activity.
        host.findViewById(R.id.vEarning).performClick();

        Intent earnings = shadowOf(host).getNextStartedActivity();
        assertEquals(EarningFragment2.class, earnings.getSerializableExtra(ParamKeys.CLASS_KEY));
    }

    @Test
    public void loggedInPrizesOpenTheActivityPageOfTheDoctor() {
        HostRun.logIn();

        WrapperActivity host = openMeTab();
        host.findViewById(R.id.vPrizes).performClick();

        Intent web = shadowOf(host).getNextStartedActivity();
        // Prizes go through the general web view action rather than a hosted fragment.
        assertEquals(DoctorNavigator.ACTION_GENERAL_WEB_VIEW, web.getAction());
        assertEquals("活动奖品", web.getStringExtra("TITLE"));
        // The URL carries userId 7, the user that HostRun.logIn puts in place.
        assertEquals("http://api.medapp.example:80/1/activity/list?userId=7", web.getStringExtra("URL"));
    }
}
