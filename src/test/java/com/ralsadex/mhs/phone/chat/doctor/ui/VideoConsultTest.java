/*
 * Covers the doctor's video screen ChatVideoInChating, reached in two ways through
 * DoctorNavigator. With a whole order, the patient fields come straight from it and no server call
 * is made. With an appointment id, the screen asks the backend for the appointment and then for
 * its order. On that path the orderId in the first reply becomes the orderId parameter of the
 * second request. The order reply's status and slots then decide which part of the screen is shown
 * and whether the call-out is enabled. HostRun.follow is used to obtain the screen the caller
 * started.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;

import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.http.bean.appointment2.ConsultAppointment;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The doctor's video consultation for an order shows the patient and the question; the
 * call-out waits for the order's call details, which set the screen's call state.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoConsultTest {

    @Test
    public void theOrderShowsItsPatientAndQuestion() {
        Application app = RuntimeEnvironment.getApplication();
        ConsultAppointment order = new ConsultAppointment();
        order.nickName = "Zhao Liu";
        order.start = "09:00";
        order.end = "09:15";
        // The test expects sex 0 to show as the first entry of the genders array, as checked
        // below.
        order.sex = 0;
        order.age = 30;
        order.question = "Cough at night";
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.startChatVideoWithOrder(orders, order);
        ChatVideoInChating call = Robolectric.buildActivity(ChatVideoInChating.class,
                Shadows.shadowOf(orders).getNextStartedActivity()).setup().get();

        assertEquals("Zhao Liu", ((TextView) call.findViewById(R.id.vPaitName)).getText().toString());
        String question = ((TextView) call.findViewById(R.id.vQuestion)).getText().toString();
        // The question view is expected to read as a bracketed prefix built from genders[0] and
        // the age 30, followed by the question text at the end.
        assertTrue(question, question.startsWith("(" + app.getResources().getStringArray(R.array.genders)[0] + ", 30"));
        assertTrue(question, question.endsWith("Cough at night"));
        // With only the order passed and no order info loaded, the call-out starts disabled.
        assertFalse(call.findViewById(R.id.vCallout).isEnabled());
    }

    /** Opened by its id, the consultation is fetched, then its order's call state: an order over shows the case file. */
    @Test
    public void anOrderOpenedByItsIdShowsTheCallStateOfItsOrder() throws Exception {
        HostRun.startBackend();
        // Appointment 12 resolves to order 70, so the next request must carry orderId 70.
        BackendStub.put("POST", "/1/consult/appointment/info", 200, "{\"orderId\":70,\"nickName\":\"Zhao Liu\","
                + "\"start\":\"09:00\",\"end\":\"09:15\",\"sex\":0,\"age\":30,\"question\":\"Cough at night\"}");
        // Status 5 with no slots is the reply under which the test expects the case-file layout to
        // become visible.
        BackendStub.put("POST", "/1/consult/order/info", 200, "{\"id\":70,\"status\":5}");
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.startChatVideo(orders, 12L);
        ChatVideoInChating call = (ChatVideoInChating) HostRun.follow(orders);

        // Waits for the case-file layout, which the test expects once both replies have been
        // applied. The checks that follow confirm the chained request parameters.
        HostRun.waitUntil(() -> call.findViewById(R.id.vCaseFileLayout).getVisibility() == View.VISIBLE);
        // Parameters are recorded as strings, so 12L is compared as "12".
        assertEquals("12", HostRun.request("/1/consult/appointment/info").params().get("appointmentId"));
        assertEquals("70", HostRun.request("/1/consult/order/info").params().get("orderId"));
        assertEquals("Zhao Liu", ((TextView) call.findViewById(R.id.vPaitName)).getText().toString());
    }

    /** The booked slot is in China time: the server's time within it enables the call-out. */
    @Test
    public void anOrderInItsBookedSlotCanBeCalled() throws Exception {
        HostRun.startBackend();
        BackendStub.put("POST", "/1/consult/appointment/info", 200, "{\"orderId\":71,\"nickName\":\"Zhao Liu\","
                + "\"start\":\"09:00\",\"end\":\"09:15\",\"sex\":0,\"age\":30,\"question\":\"Cough at night\"}");
        // 2026-12-16 09:05 in China is 01:05 UTC
        BackendStub.put("POST", "/1/consult/order/info", 200, "{\"id\":71,\"status\":2,\"currentTime\":1797383100000,"
                + "\"consultAppointments\":[{\"date\":\"2026-12-16\",\"start\":\"09:00\",\"end\":\"09:15\",\"duration\":15}]}");
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.startChatVideo(orders, 13L);
        ChatVideoInChating call = (ChatVideoInChating) HostRun.follow(orders);

        // Waits until the order request has been made and appointmentDetail is filled. This way
        // the enabled state is read after the order reply is applied, not in the screen's initial
        // disabled state.
        HostRun.waitUntil(() -> HostRun.requested("/1/consult/order/info") && call.appointmentDetail != null);
        assertTrue(call.findViewById(R.id.vCallout).isEnabled());
    }
}
