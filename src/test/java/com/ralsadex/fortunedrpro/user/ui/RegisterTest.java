/*
 * Hosts RegisterFragment in WrapperActivity, types a user name and asks for a verification code,
 * then checks which code route BackendStub recorded. For a phone number the test goes on to fill
 * the code, both passwords and the agreement box, and checks the register request. Each test
 * resets the stub and puts its own routes, and last reads the newest recorded request on a path.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A doctor registers with a phone number and the code sent to it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    /**
     * Walks all recorded requests in order and overwrites found on each match, so it returns the
     * latest one; e.g. two code requests on the same path yield the second, and none yields null.
     */
    private static BackendStub.Request last(String path) {
        BackendStub.Request found = null;
        for (BackendStub.Request r : BackendStub.requests()) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    /** Opens the register page, types the user name and asks for the code. */
    private static WrapperActivity askForCode(String userName) {
        // The fragment class goes in CLASS_KEY for WrapperActivity to host.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapperActivity.class)
                .putExtra(ParamKeys.CLASS_KEY, RegisterFragment.class);
        WrapperActivity host = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        ((EditText) host.findViewById(R.id.vUsername)).setText(userName);
        // Only triggers the code request; callers wait on last because it is sent asynchronously.
        host.findViewById(R.id.vGetVerifyCode).performClick();
        return host;
    }

    @Test
    public void theCodeGoesToThePhoneAndTheAccountIsRegistered() {
        BackendStub.reset();
        // Both routes answer with an empty JSON object, which is all the page needs to proceed.
        BackendStub.put("POST", "/1/users/codes/mobile", 200, "{}");
        BackendStub.put("POST", "/1/users/register_doctor", 200, "{}");
        final WrapperActivity host = askForCode("13800000008");
        // Waits until the code request is recorded before reading its parameters.
        HostRun.waitFor(() -> last("/1/users/codes/mobile") != null);
        assertEquals("13800000008", last("/1/users/codes/mobile").params().get("mobile"));

        ((EditText) host.findViewById(R.id.vVerifyCode)).setText("654321");
        ((EditText) host.findViewById(R.id.vPassword1)).setText("doctor8");
        ((EditText) host.findViewById(R.id.vPassword2)).setText("doctor8");
        ((CheckBox) host.findViewById(R.id.vAgree)).setChecked(true);
        // Registration needs the code, two equal passwords and the agreement checked, all set
        // above.
        host.findViewById(R.id.vRegisterBtn).performClick();
        HostRun.waitFor(host::isFinishing);

        assertTrue(host.isFinishing());
        BackendStub.Request register = last("/1/users/register_doctor");
        // The typed number is sent as loginName and the password only once, despite the two
        // fields.
        assertEquals("13800000008", register.params().get("loginName"));
        assertEquals("doctor8", register.params().get("password"));
        assertEquals("654321", register.params().get("code"));
    }

    @Test
    public void anEmailUserNameGetsItsCodeByEmail() {
        BackendStub.reset();
        BackendStub.put("POST", "/1/users/codes/email", 200, "{}");
        // A user name in mail form sends the code request to the email route instead.
        askForCode("doc8@clinic.example");
        HostRun.waitFor(() -> last("/1/users/codes/email") != null);
        assertEquals("doc8@clinic.example", last("/1/users/codes/email").params().get("email"));
        // No mobile code request is made at all for such a name.
        assertEquals(null, last("/1/users/codes/mobile"));
    }
}
