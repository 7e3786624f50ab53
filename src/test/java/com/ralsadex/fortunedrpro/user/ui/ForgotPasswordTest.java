/*
 * Hosts the forgot-password fragment in the wrapper with a phone number typed as the username, and
 * drives the reset in two steps. Sending the code first looks the account up, and only when the
 * lookup returns a login name does a code go out, through the mobile endpoint. Submitting then
 * sends the code and the new password and finishes the page. The local helper matches requests by
 * method and by path, so a POST and a GET to one path are told apart.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password is reset with a code sent to the account's phone. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    private WrapperActivity host;

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @Before
    public void setUp() {
        BackendStub.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapperActivity.class)
                .putExtra(ParamKeys.CLASS_KEY, ForgotPasswordFragment.class);
        host = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        ((EditText) host.findViewById(R.id.vUsername)).setText("13800000007");
    }

    /**
     * Scans the whole request log and returns true on the first entry matching both method and
     * path; it returns false when the log is empty.
     */
    private boolean requested(String method, String path) {
        for (BackendStub.Request r : BackendStub.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aCodeGoesToThePhoneAndTheNewPasswordIsSet() {
        // The lookup names the account by the same phone number that was typed.
        BackendStub.put("GET", "/1/users/accountes", 200, "{\"loginName\":\"13800000007\"}");
        BackendStub.put("POST", "/1/users/codes/mobile", 200, "{}");
        BackendStub.put("GET", "/1/users/password/forget", 200, "{}");

        host.findViewById(R.id.vSendCode).performClick();
        // Both conditions are awaited, since a toast alone could appear before the code request is
        // logged.
        HostRun.waitFor(() -> requested("POST", "/1/users/codes/mobile") && ShadowToast.getLatestToast() != null);
        assertTrue(requested("POST", "/1/users/codes/mobile"));
        // With a phone number as the username, the code must go only to the mobile endpoint.
        assertFalse(requested("POST", "/1/users/codes/email"));

        ((EditText) host.findViewById(R.id.vCode)).setText("123456");
        ((EditText) host.findViewById(R.id.vPassword1)).setText("newpass1");
        ((EditText) host.findViewById(R.id.vPassword2)).setText("newpass1");
        host.findViewById(R.id.vSubmit).performClick();
        // Finishing marks the end of the reset call, so its logged parameters are read after it.
        HostRun.waitFor(host::isFinishing);

        assertTrue(host.isFinishing());
        BackendStub.Request reset = HostRun.request("/1/users/password/forget");
        assertEquals("123456", reset.params().get("code"));
        assertEquals("newpass1", reset.params().get("newPassword"));
    }

    @Test
    public void anUnknownAccountGetsNoCode() {
        // A reply with no loginName is how this test gives an unknown account.
        BackendStub.put("GET", "/1/users/accountes", 200, "{}");

        host.findViewById(R.id.vSendCode).performClick();
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.uc_error_username_not_exist),
                ShadowToast.getTextOfLatestToast());
        // The failed lookup stops the flow before any code is requested.
        assertFalse(requested("POST", "/1/users/codes/mobile"));
    }
}
