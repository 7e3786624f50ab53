/*
 * Hosts the order list fragment before login and then after it, against stubbed doctor,
 * week-appointment and service-info replies. Logged out, it must show the no-login tip and skip
 * the week request. Logged in, it must list today's single order, hide the no-order tip group, and
 * show the service tip naming only the closed service. Tapping that order must start the call
 * screen.
 */
package com.ralsadex.fortunedrpro.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.fortunedrpro.chat.call.ui.ChatCallActivity;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** The week pager of booked orders on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    @Test
    public void afterLoginTodaysOrdersShowAndAPhoneOrderOpensTheCall() {
        // With false the fragment first comes up in the logged-out state, as the tip assertions
        // and the missing week request below confirm.
        HostRun.bindUserService(false);
        WrapperActivity host = HostRun.host(OrderListFragment.class, null);
        final TextView tip = (TextView) host.findViewById(R.id.vTipInfo);
        assertEquals(app.getString(R.string.service_tip_no_login), tip.getText().toString());
        assertTrue(tip.isShown());
        assertFalse(HostRun.requested("/1/consult/appointment/by_week"));

        BackendStub.put("POST", "/1/doctor/myinfo", 200, "{\"status\":2,\"doctorInfo\":{\"name\":\"Dr Li\"}}");
        // Formatting today's date puts the single appointment on the current day, whenever the
        // test runs.
        BackendStub.put("POST", "/1/consult/appointment/by_week", 200, "[{\"date\":\"" + DateUtils.formatDay(new Date())
                + "\",\"orderAppointments\":[{\"appointmentId\":5,\"nickName\":\"Wang\",\"type\":1,\"sex\":1,\"age\":40,"
                + "\"start\":\"09:00\",\"end\":\"09:15\"}]}]");
        // One service entry is open (status 1) and one closed (status 0); the service tip text
        // depends on which is which.
        BackendStub.put("POST", "/1/consult/service/info", 200, "[{\"serviceType\":1,\"status\":1},{\"serviceType\":2,\"status\":0}]");
        HostRun.logIn();
        final ListView orders = (ListView) host.findViewById(R.id.vOrderlist);
        // The list and the service tip fill from separate replies, so the wait covers both before
        // any assertion.
        HostRun.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1
                && host.findViewById(R.id.vTipServiceLayout).getVisibility() == View.VISIBLE);

        assertEquals(1, orders.getAdapter().getCount());
        assertEquals(View.GONE, host.findViewById(R.id.vTipLayout).getVisibility());
        // the "no order" tip goes with its group, and the service tip shows with its text
        assertFalse(tip.isShown());
        assertFalse(host.findViewById(R.id.vTipImageView).isShown());
        assertTrue(host.findViewById(R.id.vServiceInfo).isShown());
        // the phone service is open, so the tip names only the video service
        String service = ((TextView) host.findViewById(R.id.vServiceInfo)).getText().toString();
        assertTrue(service.contains(app.getString(R.string.uc_service_video)));
        assertFalse(service.contains(app.getString(R.string.uc_service_phone)));

        // The first order sits after any header rows, so its flat position is the header count.
        orders.performItemClick(null, orders.getHeaderViewsCount(), 0);
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatCallActivity.class.getName(), call.getComponent().getClassName());
    }
}
