package com.ralsadex.fortunedrpro.visit.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * J-CAL-3: the remind picker returns the chosen minutes to its caller and saves them on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    @Before
    public void setUp() throws Exception {
        BackendStub.start();
        BackendStub.reset();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void thePickedMinutesAreReturnedAndSaved() throws Exception {
        BackendStub.put("POST", "/1/doctor/calendar/remind", 200, "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, RemindFragment.class);
        WrapperActivity picker = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        picker.findViewById(R.id.layout5).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(30, shadowOf(picker).getResultIntent().getIntExtra("remind_minutes", 0));
        waitFor(() -> {
            for (BackendStub.Request r : BackendStub.requests()) {
                if (r.path.equals("/1/doctor/calendar/remind")) {
                    return "30".equals(r.params().get("remind_minutes"));
                }
            }
            return false;
        });
    }
}
