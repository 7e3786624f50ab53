/*
 * Loads ServiceSettingFragment against a four-entry service list, waits until the phone price
 * shows, then switches services on and saves through the title's right-hand button. A save posts
 * every service in one items parameter; a service switched on below its minimum price is refused
 * with a toast and no request. setUp waits for loading so each test starts from the filled form,
 * and tearDown clears process state and the stub.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Switch;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The service settings load the doctor's services and save them in one request. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSettingTest {

    private WrapperActivity host;

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @Before
    public void setUp() {
        // Type 0 off at 20 (minimum 10); type 1 on at 30 with duration 15; type 2 off at 5, below
        // its minimum 10; type 3 at 100 with a priceRule that is itself a JSON string.
        BackendStub.put("POST", "/3/consult/service/info", 200, "[{\"serviceType\":0,\"status\":0,\"price\":20,\"minPrice\":10},"
                + "{\"serviceType\":1,\"status\":1,\"price\":30,\"minPrice\":10,\"duration\":15},"
                + "{\"serviceType\":2,\"status\":0,\"price\":5,\"minPrice\":10,\"duration\":20},"
                + "{\"serviceType\":3,\"status\":0,\"price\":100,\"minPrice\":50,\"priceRule\":\"{\\\"telDuration\\\":30,\\\"cost\\\":2}\"}]");
        // The save route answers with an empty object.
        BackendStub.put("POST", "/2/consult/service/item", 200, "{}");
        // Assigned before the wait so every test uses this loaded host.
        host = HostRun.host(ServiceSettingFragment.class, null);
        final TextView phonePrice = (TextView) host.findViewById(R.id.vPhonePrice);
        // 30 is type 1's price, so seeing it means the list has been applied to the form.
        HostRun.waitFor(() -> "30".contentEquals(phonePrice.getText()));
    }

    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    @Test
    public void aServiceSwitchedOnIsSavedWithTheOthers() {
        // Type 1 has status 1, so its phone switch starts on.
        assertTrue(((Switch) host.findViewById(R.id.vPhoneSwitch)).isChecked());
        assertEquals("30", ((TextView) host.findViewById(R.id.vFPhone)).getText().toString());

        ((Switch) host.findViewById(R.id.vConsuSwitch)).setChecked(true);
        // The right-hand title button is the save action.
        host.findViewById(R.id.vRightLayout).performClick();
        HostRun.waitFor(host::isFinishing);

        assertEquals("更改成功", ShadowToast.getTextOfLatestToast());
        String items = HostRun.request("/2/consult/service/item").params().get("items");
        // Type 0 now goes out with status 1, and its minimum price comes back as 10.0, a
        // floating-point value.
        assertTrue(items, items.contains("\"status\":1,\"minPrice\":10.0,\"serviceType\":0"));
        // the family rule goes back as the string the server sent it in
        assertTrue(items, items.contains("\"priceRule\":\"{"));
    }

    @Test
    public void aServiceSwitchedOnBelowItsMinimumPriceIsNotSaved() {
        ((Switch) host.findViewById(R.id.vVideoSwitch)).setChecked(true);
        // Video is the only service priced below its minimum, 5 against 10, so saving must be
        // refused.
        host.findViewById(R.id.vRightLayout).performClick();
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(String.format("%s最低价不能低于10元", host.getString(R.string.uc_service_video)),
                ShadowToast.getTextOfLatestToast());
        // Validation happens before sending, so nothing was posted.
        assertFalse(HostRun.requested("/2/consult/service/item"));
        assertFalse(host.isFinishing());
    }

    @Test
    public void theVideoTimeRowSetsTheVideoDuration() {
        ((Switch) host.findViewById(R.id.vVideoSwitch)).setChecked(true);
        host.findViewById(R.id.vVideoTimeLayout).performClick();
        // Choosing the dialog's third item sets the shown duration to 45.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("45", ((TextView) host.findViewById(R.id.vVideoTime)).getText().toString());
    }
}
