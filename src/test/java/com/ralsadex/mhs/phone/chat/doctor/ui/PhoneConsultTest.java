/*
 * Exercises the phone-consultation call screen. An order is handed to ChatCallLauncher.start from
 * a bare activity, and the intent it queued is replayed to build ChatCallActivity. The first test
 * reads patient fields that come from the order alone. The second runs against the stubbed
 * backend, whose order-info reply carries a server time and the appointment slot. It waits for the
 * screen to reach its call state before checking that the call-out button is enabled.
 * HostRun.bindUserService is called before the launch in both tests.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.chat.call.ui.ChatCallActivity;
import com.ralsadex.fortunedrpro.chat.call.ui.ChatCallLauncher;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.http.bean.appointment2.ConsultAppointment;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The phone consultation of an order shows its patient and question. */
@RunWith(RobolectricTestRunner.class)
public class PhoneConsultTest {

    @Test
    public void theOrderShowsItsPatientAndQuestion() {
        HostRun.bindUserService(false);
        ConsultAppointment order = new ConsultAppointment();
        order.nickName = "Qian Ba";
        order.start = "10:00";
        order.end = "10:15";
        order.sex = 1;
        order.age = 41;
        order.question = "Back pain";
        // A plain activity serves as the caller, so the intent that start() queues can be read
        // from its shadow and used to build the real screen.
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        ChatCallLauncher.start(orders, order);
        ChatCallActivity call = Robolectric.buildActivity(ChatCallActivity.class,
                Shadows.shadowOf(orders).getNextStartedActivity()).setup().get();

        assertEquals("Qian Ba", ((TextView) call.findViewById(R.id.vPaitName)).getText().toString());
        String question = ((TextView) call.findViewById(R.id.vQuestion)).getText().toString();
        // Only the ending is asserted, so any text the screen puts ahead of the question does not
        // affect this test.
        assertTrue(question, question.endsWith("Back pain"));
    }

    @Test
    public void theCallCanStartWithinTheAppointmentsBeijingTimes() throws Exception {
        HostRun.startBackend();
        HostRun.bindUserService(false);
        // 10:05 on the appointment's day in Beijing, within its 10:00 to 10:15
        BackendStub.put("POST", "/1/consult/order/info", 200, "{\"id\":31,\"status\":2,\"currentTime\":1797386700000,"
                + "\"consultAppointments\":[{\"date\":\"2026-12-16\",\"start\":\"10:00\",\"end\":\"10:15\",\"duration\":15,\"callTime\":60}]}");
        // Only the order id and slot are set; this test checks the call state, not the patient
        // fields.
        ConsultAppointment order = new ConsultAppointment();
        order.orderId = 31;
        order.start = "10:00";
        order.end = "10:15";
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        ChatCallLauncher.start(orders, order);
        ChatCallActivity call = Robolectric.buildActivity(ChatCallActivity.class,
                Shadows.shadowOf(orders).getNextStartedActivity()).setup().get();
        // The order info is loaded asynchronously. waitUntil blocks until the finish view becomes
        // visible, which the test takes as the sign that the reply was applied, and only then
        // reads the enabled state.
        HostRun.waitUntil(() -> call.findViewById(R.id.vCallFinish).getVisibility() == View.VISIBLE);

        assertTrue(call.findViewById(R.id.vCallout).isEnabled());
        // Clears the stubbed replies so later tests do not receive this order. It is not reached
        // if an assertion above fails.
        BackendStub.reset();
    }
}
