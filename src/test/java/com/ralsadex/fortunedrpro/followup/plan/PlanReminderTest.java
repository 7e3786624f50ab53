package com.ralsadex.fortunedrpro.followup.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.MainActivity;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * J-FU-9/J-FU-15: a plan item's reminder is set when the item is saved (a parsed time less its remind time), and
 * when it fires the receiver posts a notification that opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanReminderTest {

    private FollowUpRecord record(int unit, int time) {
        FollowUpRecord r = new FollowUpRecord();
        r.id = 12;
        r.name = "复诊";
        r.date = "2030-01-02";
        r.startTime = "10:00:00";
        r.remindUnit = unit;
        r.remindTime = time;
        return r;
    }

    /** The alarm whose broadcast goes to the follow-up AlarmReceiver (the app sets others at start). */
    private static ShadowAlarmManager.ScheduledAlarm planAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.operation != null && shadowOf(a.operation).getSavedIntent().getComponent() != null
                    && AlarmReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void reminderIsSetWhenThePlanIsSavedAndOpensMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FollowUpRecord r = record(1, 2);
        long before = System.currentTimeMillis();
        // the form SubmitPlanClickListener and SavePlanClickListener pass: date and start time with
        // nothing between, which the date-time format does not read, so the alarm is set for now
        AlarmUtil.scheduleReminder(app, r.date + "" + r.startTime, r);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = planAlarm(alarms);
        assertTrue(alarm.getTriggerAtMs() >= before && alarm.getTriggerAtMs() <= System.currentTimeMillis());

        alarms.fireAlarm(alarm);
        HostRun.idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(12);
        assertEquals("日程提醒", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("复诊", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void minuteUnitWithNoRemindTimeFiresAtThePlanTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FollowUpRecord r = record(0, -1);
        AlarmUtil.scheduleReminder(app, r.date + " " + r.startTime, r);
        long expected = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse("2030-01-02 10:00").getTime();
        assertEquals(expected, planAlarm(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))).getTriggerAtMs());
    }
}
