/*
 * Tests PaymentActivity from opening with a ServicePack through to UnionPay. The pay button posts
 * the order to the stub and starts PayActivity with the returned payOrderId as its tn extra; the
 * activity result then decides whether the screen closes. Both pay tests hand back RESULT_OK, so
 * what closes the screen is the result intent's content. PayActivity's result is set through a
 * static hook, which @After clears. Opening without an order closes the screen at once as
 * cancelled.
 */
package com.ralsadex.mhs.phone.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.http.bean.appointment.ServicePack;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.stub.backend.BackendStub;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order is created on the server and its number goes to UnionPay; only "success" pays. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * PayActivity's result is static, so a "success" set by one test would otherwise reach the
     * next.
     */
    @After
    public void unpaidAgain() {
        PayActivity.setStandInResult(null);
    }

    /**
     * Starts the backend and opens the screen for order 31. setup() brings it to resumed, so its
     * views are laid out for the reachability checks.
     */
    private PaymentActivity open() throws Exception {
        HostRun.startBackend();
        ServicePack order = new ServicePack();
        order.id = 31;
        order.doctorName = "Dr Li";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("order", order);
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    /**
     * Checks that every pay choice and the pay button can be reached, pays, and returns the intent
     * sent to PayActivity. That lets each test feed a different result back.
     */
    private Intent payWithUnionPay(PaymentActivity activity) {
        // on the host's 470 dp screen every choice shows, and the pay button comes after them
        for (int id : new int[] {R.id.vAlipayCheck, R.id.vUpayCheck, R.id.vWXpayCheck, R.id.vPay}) {
            assertTrue(HostRun.reachable(activity.findViewById(id)));
        }
        // The pay button must be placed below the last payment option's layout.
        assertTrue(HostRun.top(activity.findViewById(R.id.vPay)) > HostRun.top(activity.findViewById(R.id.vWXpayLayout)));
        // The payOrderId answered here must come back as the tn extra on the pay intent.
        BackendStub.put("POST", "/1/payment/order", 200, "{\"payOrderId\":\"tn77\"}");
        activity.findViewById(R.id.vPay).performClick();
        HostRun.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        BackendStub.Request created = HostRun.request("/1/payment/order");
        assertNotNull(created);
        // The order post carries the ServicePack's id, 31, and payWay 0.
        assertTrue(created.body, created.body.contains("orderId=31") && created.body.contains("payWay=0"));
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("tn77", pay.getStringExtra("tn"));
        return pay;
    }

    @Test
    public void aCancelledUnionPayOrderLeavesTheScreenOpen() throws Exception {
        PaymentActivity activity = open();
        Intent pay = payWithUnionPay(activity);
        // The pay screen is run with the very intent it was started with, and its result intent is
        // passed back to the payment screen as that request's answer.
        Intent result = shadowOf(Robolectric.buildActivity(PayActivity.class, pay).setup().get()).getResultIntent();
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, result);
        // With no success value set, the result leaves the payment screen open even though the
        // code is RESULT_OK.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPaidUnionPayOrderClosesWithOk() throws Exception {
        PaymentActivity activity = open();
        Intent pay = payWithUnionPay(activity);
        PayActivity.setStandInResult("success");
        Intent result = shadowOf(Robolectric.buildActivity(PayActivity.class, pay).setup().get()).getResultIntent();
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, result);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutAnOrderTheScreenClosesCancelled() {
        // No order extra: the screen must finish during setup with RESULT_CANCELED.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
