/*
 * Hosts the change-password fragment in the wrapper with a logged-in user bound and the three
 * password fields filled, the two new entries matching. Saving sends a GET to the update endpoint.
 * On success the page finishes and the stored login info holds the new password. On an error reply
 * the page stays open and the stored password is unchanged. Both tests read their results back
 * from the user manager, so the failure test also shows that nothing is written before the backend
 * agrees.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;
import com.ralsadex.user.v2.mgr.UserMgr;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A logged-in doctor changes the password from the settings. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WrapperActivity host;

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @Before
    public void setUp() {
        BackendStub.reset();
        // true binds a logged-in user; the at1 access token expected in the request comes from
        // this binding.
        HostRun.bindUserService(true);

        Intent intent = new Intent(app, WrapperActivity.class).putExtra(ParamKeys.CLASS_KEY, ChangePwdFragment.class);
        host = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        ((EditText) host.findViewById(R.id.oldpwd_text)).setText("secret");
        ((EditText) host.findViewById(R.id.newpwd1_text)).setText("better1");
        ((EditText) host.findViewById(R.id.newpwd2_text)).setText("better1");
    }

    @Test
    public void theNewPasswordIsSentAndKept() {
        // The update goes out as a GET, so the stub must be keyed on that method or the call gets
        // no canned reply.
        BackendStub.put("GET", "/1/users/password/update", 200, "{}");
        host.findViewById(R.id.save_btn).performClick();
        HostRun.waitFor(host::isFinishing);

        assertTrue(host.isFinishing());
        // Read after the page finishes, so the login info must already be updated by the time the
        // page closes.
        assertEquals("better1", UserMgr.getInstance(app).getLoginInfo().password);
        BackendStub.Request update = HostRun.request("/1/users/password/update");
        assertEquals("secret", update.params().get("oldPassword"));
        assertEquals("better1", update.params().get("newPassword"));
        assertEquals("at1", update.params().get("access_token"));
    }

    @Test
    public void aWrongOldPasswordIsReported() {
        // A 400 carrying this errCode is the reply the test expects to be shown as the
        // old-password toast.
        BackendStub.put("GET", "/1/users/password/update", 400, "{\"errCode\":10113}");
        host.findViewById(R.id.save_btn).performClick();
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
        assertEquals("secret", UserMgr.getInstance(app).getLoginInfo().password);
    }
}
