/*
 * Robolectric tests that start SDK_StartJarActivity with a channel in TYPE and an order in
 * CONTENT. The payment is answered through the static results of PayTask and PayActivity. PAYSTATE
 * is read from the PayResultHolder singleton once the activity finishes: "0" means paid, "2"
 * pending and "1" failed.
 */
package com.ralsadex.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.pay.sdk.common.PayResultHolder;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The pay SDK's start activity runs a channel and hands PAYSTATE to the waiting PayWaiter. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Both results are set through static methods, so they outlive a test. Null puts PayTask back
     * to its unpaid answer.
     */
    @After
    public void unpaidAgain() {
        PayTask.setStandInResult(null);
        PayActivity.setStandInResult(null);
    }

    private SDK_StartJarActivity start(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDK_StartJarActivity.class)
                .putExtra("TYPE", type).putExtra("CONTENT", "order=1%26amount=5");
        return Robolectric.buildActivity(SDK_StartJarActivity.class, intent).setup().get();
    }

    private static void waitForFinish(Activity activity) {
        HostRun.waitFor(activity::isFinishing);
    }

    @Test
    public void anUnpaidAlipayOrderEndsAsFailed() {
        // With no result set, PayTask.pay returns resultStatus 6001, which ends as "1".
        SDK_StartJarActivity activity = start("ALIPAY");
        waitForFinish(activity);
        assertTrue(activity.isFinishing());
        assertEquals("1", PayResultHolder.getInstance().getResult().get("PAYSTATE"));
    }

    @Test
    public void alipayStatus9000IsPaidAnd8000IsPending() {
        PayTask.setStandInResult("resultStatus={9000};memo={};result={ok}");
        SDK_StartJarActivity paid = start("ALIPAY");
        waitForFinish(paid);
        assertEquals("0", PayResultHolder.getInstance().getResult().get("PAYSTATE"));

        // The holder is read after the second activity finishes, so "2" comes from this run, not
        // the earlier one.
        PayTask.setStandInResult("resultStatus={8000};memo={};result={}");
        SDK_StartJarActivity pending = start("ALIPAY");
        waitForFinish(pending);
        assertEquals("2", PayResultHolder.getInstance().getResult().get("PAYSTATE"));
    }

    @Test
    public void aCancelledUnionPayOrderEndsAsFailed() {
        SDK_StartJarActivity activity = start("UPOP");
        Intent payIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());

        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup();
        Intent result = shadowOf(pay.get()).getResultIntent();
        // Hands PayActivity's result back to the start activity as if it had returned. The result
        // code is RESULT_OK, so the cancel travels in the result intent.
        shadowOf(activity).receiveResult(payIntent, Activity.RESULT_OK, result);

        // No wait is needed, because the activity has already finished by the time receiveResult
        // returns.
        assertTrue(activity.isFinishing());
        assertEquals("1", PayResultHolder.getInstance().getResult().get("PAYSTATE"));
    }
}
