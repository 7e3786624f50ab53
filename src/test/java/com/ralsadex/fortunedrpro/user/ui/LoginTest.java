/*
 * Drives login, logout and automatic re-login of the user service through Robolectric, with
 * BackendStub answering the app's requests after HostRun starts it once for the class. Before each
 * test the stub's routes and recorded requests are cleared, the user service is bound logged out,
 * and a local broadcast receiver copies login-end and logout-end actions into localEvents. The
 * page tests host LoginFragment in WrapperActivity, type credentials, click, and then wait until
 * the page finishes or a toast appears. The session tests build a fresh LocalUserService and run
 * autoLogin to see what a new start does with the saved user and token.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;
import com.ralsadex.user.v2.svc.LocalUserService;
import com.ralsadex.user.v2.svc.UserServiceConstants;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Login, logout and the session service against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The Robolectric application is the context for intents, the local broadcast manager and
     * UserMgr in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by the receiver registered in setUp, in arrival order; the tests check
     * membership, not order or count.
     */
    private final List<String> localEvents = new ArrayList<String>();

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once for the class; per-test state is cleared in setUp instead.
        HostRun.startBackend();
    }

    @Before
    public void setUp() {
        // Clearing first means HostRun.request and requested only see this test's traffic, and any
        // route a test puts afterwards applies to that test alone.
        BackendStub.reset();
        // False starts each test logged out, so the login tests begin from no session.
        HostRun.bindUserService(false);

        // One filter carries both actions, so a single receiver records login and logout ends.
        IntentFilter filter = new IntentFilter(UserServiceConstants.loginEndAction);
        filter.addAction(UserServiceConstants.logoutEndAction);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                localEvents.add(intent.getAction());
            }
        }, filter);
    }

    @Test
    public void loggingInFromTheLoginPageStoresTheDoctorAndTellsLocalListeners() {
        // CLASS_KEY names the fragment that WrapperActivity hosts.
        Intent intent = new Intent(app, WrapperActivity.class).putExtra(ParamKeys.CLASS_KEY, LoginFragment.class);
        final WrapperActivity host = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        ((EditText) host.findViewById(R.id.vUsername)).setText("13800000007");
        ((EditText) host.findViewById(R.id.vPassword)).setText("secret");
        // The click only starts the login; the result arrives asynchronously, hence the wait on
        // the next line.
        host.findViewById(R.id.vLoginBtn).performClick();

        HostRun.waitFor(host::isFinishing);

        assertTrue(host.isFinishing());
        UserMgr mgr = UserMgr.getInstance(app);
        assertTrue(mgr.isLogin());
        LoginInfo info = mgr.getLoginInfo();
        assertEquals(Long.valueOf(7), info.userId);
        assertEquals("13800000007", info.account);
        assertEquals("at1", info.accessToken);
        assertTrue(info.clinicEnabled);
        assertEquals("voip7", info.voipId);
        // The token must also reach ApiClient, not just the saved LoginInfo, for later API calls
        // to carry it.
        assertEquals("at1", ApiClient.accessToken);
        assertTrue(localEvents.contains(UserServiceConstants.loginEndAction));
        // The recorded token request shows the page used the password grant with the user name
        // exactly as typed.
        BackendStub.Request token = HostRun.request("/oauth/token");
        assertEquals("password", token.params().get("grant_type"));
        assertEquals("13800000007", token.params().get("username"));
    }

    @Test
    public void aRefusedPasswordKeepsThePageAndSaysSo() {
        // A 400 with errCode 10001 on the token route; the page is expected to turn it into the
        // wrong-password message.
        BackendStub.put("GET", "/oauth/token", 400, "{\"errCode\":10001,\"errMsg\":\"bad password\"}");
        Intent intent = new Intent(app, WrapperActivity.class).putExtra(ParamKeys.CLASS_KEY, LoginFragment.class);
        WrapperActivity host = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        ((EditText) host.findViewById(R.id.vUsername)).setText("13800000007");
        ((EditText) host.findViewById(R.id.vPassword)).setText("wrong");
        host.findViewById(R.id.vLoginBtn).performClick();

        // The page stays open on failure, so the wait is for the toast rather than for finishing.
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.uc_login_error_pwd), ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
        assertFalse(UserMgr.getInstance(app).isLogin());
    }

    @Test
    public void loggingOutEndsTheSessionAndTellsLocalListeners() {
        // Puts a logged-in session in place so there is something to log out of.
        HostRun.logIn();
        UserMgr mgr = UserMgr.getInstance(app);

        // A one-element array lets the lambda write the result; -1 means the callback has not run
        // yet.
        final int[] code = {-1};
        mgr.logout(result -> code[0] = result);
        // The broadcast and the SSO logout request can arrive in either order, so the wait needs
        // both.
        HostRun.waitFor(() -> localEvents.contains(UserServiceConstants.logoutEndAction) && HostRun.requested("/1/sso/logout"));

        assertFalse(mgr.isLogin());
        assertTrue(localEvents.contains(UserServiceConstants.logoutEndAction));

        // a new start after the logout finds no saved token of the doctor
        HostRun.waitFor(() -> code[0] != -1);
        LocalUserService next = Robolectric.buildService(LocalUserService.class).create().get();
        autoLogin(next);
        // A service created after logout builds its state from storage, so a null token proves
        // logout also cleared what was saved.
        assertNull(next.getToken());
        assertFalse(next.isLoggedIn());
    }

    @Test
    public void aNewSessionRefreshesTheSavedTokenAndIsLoggedInAgain() {
        // the login's token has run out by the new start
        BackendStub.put("GET", "/oauth/token", 200, "{\"access_token\":\"at1\",\"refresh_token\":\"rt1\",\"expires_in\":0}");
        // With expires_in 0 the token saved by this login is already out of date for the next
        // start.
        HostRun.logIn();
        // Drops the recorded first token request, so the token request read below can only be the
        // refresh.
        BackendStub.reset();
        BackendStub.put("GET", "/oauth/token", 200, "{\"access_token\":\"at2\",\"refresh_token\":\"rt2\",\"expires_in\":7200}");

        // As after a restart: a fresh service reads the saved user and token.
        LocalUserService next = Robolectric.buildService(LocalUserService.class).create().get();
        // 200 is the status autoLogin passes to onCode when the new session succeeds.
        assertEquals(200, autoLogin(next));
        assertTrue(next.isLoggedIn());
        assertEquals(Long.valueOf(7), next.getUserInfo().userId);
        BackendStub.Request refresh = HostRun.request("/oauth/token");
        assertEquals("refresh_token", refresh.params().get("grant_type"));
        // The refresh must use rt1, the refresh token saved by the first login, not the newly
        // routed rt2.
        assertEquals("rt1", refresh.params().get("refresh_token"));
    }

    @Test
    public void aNewSessionWithinTheTokensLifeKeepsTheSavedTokenWithoutAskingTheBackend() {
        HostRun.logIn();
        // After this reset, any token request would be recorded anew, so requested returning false
        // proves autoLogin never called the token route.
        BackendStub.reset();

        LocalUserService next = Robolectric.buildService(LocalUserService.class).create().get();
        assertEquals(200, autoLogin(next));
        assertTrue(next.isLoggedIn());
        assertEquals("at1", ApiClient.accessToken);
        assertFalse(HostRun.requested("/oauth/token"));
    }

    /** A new start: the service logs in with what it saved, as the app's start does. */
    private static int autoLogin(LocalUserService service) {
        // -1 is the not-yet-called sentinel, so a real status of -1 could not be told apart.
        final int[] auto = {-1};
        // Only the status code matters here; messages are ignored.
        service.autoLogin(new LocalUserService.StatusCallback() {
            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onCode(int status) {
                auto[0] = status;
            }
        });
        // Blocks until onCode has run, turning the callback into a return value.
        HostRun.waitFor(() -> auto[0] != -1);
        return auto[0];
    }
}
