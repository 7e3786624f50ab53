package com.ralsadex.fortunedrpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.ralsadex.fortunedrpro.app.TestDrProApplication;
import com.ralsadex.mhs.phone.chat.doctor.ChatLoginService;
import com.ralsadex.stub.backend.BackendStub;
import com.ralsadex.user.v2.mgr.UserMgr;
import com.ralsadex.user.v2.svc.LocalUserService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the home, forum and lookup tests share: the backend stand-in, the wrapper host, waiting. */
public final class HostRun {

    private HostRun() {
    }

    public static void startBackend() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", "stubs/backend-truststore.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        BackendStub.start();
        BackendStub.reset();
    }

    /**
     * What the app kept for its process is put back as a new process would find it. Each start of
     * the app does this (TestDrProApplication, which holds the one reset list).
     */
    public static void forgetProcess() {
        TestDrProApplication.forgetProcess();
    }

    /** Opens the intent a navigator started in the activity it names, as the system would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing was started from " + from);
        }
        return open(next);
    }

    /** An intent with no component (an action) opens the activity the manifest resolves it to. */
    public static Activity open(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fragment class in the wrapper activity, with the extras its navigator would add. */
    public static WrapperActivity host(Class<? extends Fragment> fragment, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapperActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(com.ralsadex.mhs.phone.ParamKeys.CLASS_KEY, fragment);
        return (WrapperActivity) open(intent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T hosted(Activity host) {
        return (T) host.getFragmentManager().findFragmentById(R.id.container);
    }

    public static final String TOKEN = "{\"access_token\":\"at1\",\"refresh_token\":\"rt1\",\"expires_in\":7200}";
    /** The doctor (id 7) whom the stand-in answers for: verified, with the IM sub account of his chat session. */
    public static final String INFO = "{\"id\":7,\"nickname\":\"Dr Li\",\"fortuneNo\":\"F7\",\"doctorIdentifyInfo\":{\"status\":2},"
            + "\"yunSubAccount\":{\"subAccountId\":\"sa7\",\"subAccountName\":\"voip7\",\"subAccountPwd\":\"pw7\",\"subToken\":\"st7\"}}";

    /**
     * The one login set-up of the tests. The program binds LocalUserService from UserMgr.getInstance,
     * and a login binds the IM login service (ChatLoginService); here both bindings are answered by
     * services the test creates, with no saved user, and the backend stand-in answers the doctor's
     * login and logout. With login, the doctor then logs in (logIn).
     */
    public static void bindUserService(boolean login) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("cfg_last_user", Context.MODE_PRIVATE).edit().clear().commit();
        LocalUserService service = Robolectric.buildService(LocalUserService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, LocalUserService.class),
                new ComponentName(app, LocalUserService.class), service.onBind(null));
        ChatLoginService chat = Robolectric.buildService(ChatLoginService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ChatLoginService.class),
                new ComponentName(app, ChatLoginService.class), chat.onBind(null));
        BackendStub.put("GET", "/oauth/token", 200, TOKEN);
        BackendStub.put("GET", "/1/users/info/by_access_token", 200, INFO);
        BackendStub.put("GET", "/1/sso/logout", 200, "{}");
        UserMgr.mgr = null;
        UserMgr.getInstance(app);
        idle();
        if (login) {
            logIn();
        }
    }

    /**
     * The doctor logs in with the app's UserMgr (after bindUserService) and the test waits until he
     * is; his IM session then opens by itself (AppConfig.ownerId, SecondaryCcpManager's state).
     */
    public static void logIn() {
        UserMgr mgr = UserMgr.getInstance(RuntimeEnvironment.getApplication());
        final int[] code = {-1};
        mgr.login("13800000007", "secret", result -> code[0] = result);
        waitFor(() -> code[0] != -1);
        if (!mgr.isLogin()) {
            throw new AssertionError("login failed: " + code[0]);
        }
    }

    /** A view a user can reach: shown, with a size, and on the screen or in a page that scrolls. */
    public static boolean reachable(View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView) {
                return true;
            }
        }
        return top(v) + v.getHeight() <= v.getRootView().getHeight();
    }

    /** Where the view's top lies on the screen. */
    public static int top(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean requested(String path) {
        return request(path) != null;
    }

    public static BackendStub.Request request(String path) {
        for (BackendStub.Request r : BackendStub.requests()) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        return null;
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
        idle();
    }

    /** Waits for the first start's copy of the dictionary data file (departments, drug and disease words) from the assets. */
    public static void dictionaryCopied() {
        waitUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("essential_db_update", 0)
                .getInt("essential_db_version", 0) == 2);
    }

    /** As waitFor, and fails if the condition still does not hold. */
    public static void waitUntil(BooleanSupplier condition) {
        waitFor(condition);
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the awaited condition did not hold");
        }
    }
}
