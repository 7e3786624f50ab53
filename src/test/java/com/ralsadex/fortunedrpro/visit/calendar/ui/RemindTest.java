/*
 * Hosts RemindFragment, taps the layout5 row and expects RESULT_OK with 30 in remind_minutes. It
 * then waits until the stubbed remind route has received the same 30.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The remind picker returns the chosen minutes to its caller and saves them on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    @Before
    public void setUp() throws Exception {
        // The backend is started before every test here, not once per class.
        HostRun.startBackend();
    }

    @Test
    public void thePickedMinutesAreReturnedAndSaved() throws Exception {
        BackendStub.put("POST", "/1/doctor/calendar/remind", 200, "{}");
        WrapperActivity picker = HostRun.host(RemindFragment.class, null);
        picker.findViewById(R.id.layout5).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(30, shadowOf(picker).getResultIntent().getIntExtra("remind_minutes", 0));
        // The parameter check sits inside the wait condition, so waiting goes on until a request
        // carrying 30 has arrived, not just any remind request.
        HostRun.waitUntil(() -> HostRun.requested("/1/doctor/calendar/remind")
                && "30".equals(HostRun.request("/1/doctor/calendar/remind").params().get("remind_minutes")));
    }
}
