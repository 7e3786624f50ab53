/*
 * Hosts ReminderSettingFragment for a logged-in user and checks the default reminder label and how
 * its rows are laid out. Choosing a time is simulated by feeding a result with 30 minutes back to
 * the page after it starts RemindFragment for a result. The label is then checked on this page and
 * on a newly hosted one, so the choice must outlive the page. tearDown forgets process state and
 * resets the stub for the next test.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.fortunedrpro.visit.calendar.ui.RemindFragment;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings page picks the reminder time and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class ReminderSettingTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        // Clears what this process kept so the next test does not inherit the chosen time.
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    @Test
    public void aChosenReminderTimeIsShownAndKept() {
        // True binds the user service logged in.
        HostRun.bindUserService(true);
        WrapperActivity settings = HostRun.host(ReminderSettingFragment.class, null);
        // The label expected when no reminder has been chosen.
        assertEquals("不提醒", ((TextView) settings.findViewById(R.id.remindTxt)).getText().toString());
        // the value in its row; the switch worded by what it sets (calendarAlert)
        assertEquals(settings.findViewById(R.id.vRemind), settings.findViewById(R.id.remindTxt).getParent());
        assertEquals("日程提醒", ((TextView) settings.findViewById(R.id.vRingAlert)).getText().toString());

        settings.findViewById(R.id.vRemind).performClick();
        // Peek leaves the request in place and gives the exact intent that receiveResult must be
        // handed.
        Intent pick = shadowOf(settings).peekNextStartedActivityForResult().intent;
        assertEquals(RemindFragment.class, pick.getSerializableExtra(ParamKeys.CLASS_KEY));
        // Answers the picker with 30 in the remind_minutes extra.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("remind_minutes", 30));
        // Runs queued work so the page applies the result before the label is read.
        HostRun.idle();

        assertEquals("30分钟", ((TextView) settings.findViewById(R.id.remindTxt)).getText().toString());
        // A second host has to read the value back from storage to show it.
        WrapperActivity again = HostRun.host(ReminderSettingFragment.class, null);
        assertEquals("30分钟", ((TextView) again.findViewById(R.id.remindTxt)).getText().toString());
    }
}
