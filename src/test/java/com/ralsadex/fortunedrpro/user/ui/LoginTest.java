package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;
import com.ralsadex.user.v2.svc.LocalUserService;
import com.ralsadex.mhs.phone.chat.doctor.ChatLoginService;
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
import java.util.function.BooleanSupplier;

/** J-LOGIN-1, -6, -7: login, logout and the session service against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static final String TOKEN = "{\"access_token\":\"at1\",\"refresh_token\":\"rt1\",\"expires_in\":7200}";
    static final String INFO = "{\"id\":7,\"nickname\":\"Dr Li\",\"fortuneNo\":\"F7\",\"doctorIdentifyInfo\":{\"status\":2},"
            + "\"yunSubAccount\":{\"subAccountId\":\"sa7\",\"subAccountName\":\"voip7\",\"subAccountPwd\":\"pw7\",\"subToken\":\"st7\"}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> localEvents = new ArrayList<String>();

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", "stubs/backend-truststore.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        BackendStub.start();
    }

    @Before
    public void setUp() {
        BackendStub.reset();
        BackendStub.put("GET", "/oauth/token", 200, TOKEN);
        BackendStub.put("GET", "/1/users/info/by_access_token", 200, INFO);
        BackendStub.put("GET", "/1/sso/logout", 200, "{}");
        bindUserService(app);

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
        Intent intent = new Intent(app, WrapperActivity.class).putExtra(ParamKeys.CLASS_KEY, LoginFragment.class);
        final WrapperActivity host = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        ((EditText) host.findViewById(R.id.vUsername)).setText("13800000007");
        ((EditText) host.findViewById(R.id.vPassword)).setText("secret");
        host.findViewById(R.id.vLoginBtn).performClick();

        waitFor(host::isFinishing);

        assertTrue(host.isFinishing());
        UserMgr mgr = UserMgr.getInstance(app);
        assertTrue(mgr.isLogin());
        LoginInfo info = mgr.getLoginInfo();
        assertEquals(Long.valueOf(7), info.userId);
        assertEquals("13800000007", info.account);
        assertEquals("at1", info.token);
        assertTrue(info.clinicEnabled);
        assertEquals("voip7", info.subAccountName);
        assertEquals("at1", ApiClient.accessToken);
        assertTrue(localEvents.contains(UserServiceConstants.loginEndAction));
        BackendStub.Request token = BackendStub.requests().get(0);
        assertEquals("password", token.params().get("grant_type"));
        assertEquals("13800000007", token.params().get("username"));
    }

    @Test
    public void aRefusedPasswordKeepsThePageAndSaysSo() {
        BackendStub.put("GET", "/oauth/token", 400, "{\"errCode\":10001,\"errMsg\":\"bad password\"}");
        Intent intent = new Intent(app, WrapperActivity.class).putExtra(ParamKeys.CLASS_KEY, LoginFragment.class);
        WrapperActivity host = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        ((EditText) host.findViewById(R.id.vUsername)).setText("13800000007");
        ((EditText) host.findViewById(R.id.vPassword)).setText("wrong");
        host.findViewById(R.id.vLoginBtn).performClick();

        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.uc_login_error_pwd), ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
        assertFalse(UserMgr.getInstance(app).isLogin());
    }

    @Test
    public void loggingOutEndsTheSessionAndTellsLocalListeners() {
        final int[] code = {-1};
        UserMgr mgr = UserMgr.getInstance(app);
        mgr.login("13800000007", "secret", result -> code[0] = result);
        waitFor(() -> code[0] != -1);
        assertTrue(mgr.isLogin());

        code[0] = -1;
        mgr.logout(result -> code[0] = result);
        waitFor(() -> localEvents.contains(UserServiceConstants.logoutEndAction) && hasRequest("/1/sso/logout"));

        assertFalse(mgr.isLogin());
        assertTrue(localEvents.contains(UserServiceConstants.logoutEndAction));

        // a new start after the logout finds no saved token of the doctor
        waitFor(() -> code[0] != -1);
        LocalUserService next = Robolectric.buildService(LocalUserService.class).create().get();
        autoLogin(next);
        assertNull(next.getToken());
        assertFalse(next.isLoggedIn());
    }

    @Test
    public void aNewSessionRefreshesTheSavedTokenAndIsLoggedInAgain() {
        final int[] code = {-1};
        UserMgr.getInstance(app).login("13800000007", "secret", result -> code[0] = result);
        waitFor(() -> code[0] != -1);
        BackendStub.reset();
        BackendStub.put("GET", "/oauth/token", 200, "{\"access_token\":\"at2\",\"refresh_token\":\"rt2\",\"expires_in\":7200}");

        // As after a restart: a fresh service reads the saved user and token.
        LocalUserService next = Robolectric.buildService(LocalUserService.class).create().get();
        assertEquals(200, autoLogin(next));
        assertTrue(next.isLoggedIn());
        assertEquals(Long.valueOf(7), next.getUserInfo().userId);
        BackendStub.Request refresh = BackendStub.requests().get(0);
        assertEquals("refresh_token", refresh.params().get("grant_type"));
        assertEquals("rt1", refresh.params().get("refresh_token"));
    }

    /** A new start: the service logs in with what it saved, as the app's start does. */
    private static int autoLogin(LocalUserService service) {
        final int[] auto = {-1};
        service.autoLogin(new LocalUserService.StatusCallback() {
            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onCode(int status) {
                auto[0] = status;
            }
        });
        waitFor(() -> auto[0] != -1);
        return auto[0];
    }

    /**
     * The program binds LocalUserService from UserMgr.getInstance; here the binding is answered by a
     * service the test creates, with no saved user.
     */
    public static void bindUserService(Application app) {
        app.getSharedPreferences("cfg_last_user", Context.MODE_PRIVATE).edit().clear().commit();
        LocalUserService service = Robolectric.buildService(LocalUserService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, LocalUserService.class),
                new ComponentName(app, LocalUserService.class), service.onBind(null));
        // the IM login service that a login starts is bound the same way
        ChatLoginService chat = Robolectric.buildService(ChatLoginService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ChatLoginService.class),
                new ComponentName(app, ChatLoginService.class), chat.onBind(null));
        UserMgr.mgr = null;
        UserMgr.getInstance(app);
        idle();
    }

    private static boolean hasRequest(String path) {
        for (BackendStub.Request r : BackendStub.requests()) {
            if (r.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the worker threads and the main looper run until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
            idle();
        }
    }
}
