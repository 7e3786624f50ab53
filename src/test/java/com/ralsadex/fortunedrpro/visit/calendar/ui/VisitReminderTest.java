package com.ralsadex.fortunedrpro.visit.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The calendar's reminder alarm reaches the manifest receiver, which fetches this month's and the next
 * month's schedules, sets the reminder before today's visit and notifies when that reminder fires.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitReminderTest {

    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        HostRun.bindUserService(false);
    }

    /** The pending calendar alarm (the app sets other alarms at start), or null. */
    static ShadowAlarmManager.ScheduledAlarm calendarAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.operation != null && VisitCalendarFragment.ACTION_CALENDAR_REMAIN.equals(
                    shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    private static int calendarRequests() {
        int n = 0;
        for (BackendStub.Request r : BackendStub.requests()) {
            if (r.path.equals("/1/doctor/calendar/by_month")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void reminderAlarmFetchesSchedulesSetsNextReminderAndNotifies() throws Exception {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, 45);
        if (start.get(Calendar.DAY_OF_MONTH) != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
            // only today's visits get a reminder: late in the evening the visit is at 23:59
            start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, 23);
            start.set(Calendar.MINUTE, 59);
        }
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(start.getTime());
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(start.getTime());
        BackendStub.put("GET", "/1/doctor/calendar/by_month", 200, "{\"data\":[{\"id\":7,\"date\":\"" + date
                + "\",\"start\":\"" + time + "\",\"end\":\"23:59\",\"remind_minutes\":30,\"type\":1}]}");

        // what the calendar screen does after each load
        new VisitCalendarFragment().scheduleAlarm(app, VisitCalendarFragment.ACTION_CALENDAR_REMAIN,
                System.currentTimeMillis() + 6000);
        alarms.fireAlarm(calendarAlarm(alarms));
        HostRun.idle();

        // this month and the next are asked for, then the reminder is set 30 minutes before the visit
        HostRun.waitUntil(() -> calendarAlarm(alarms) != null
                && shadowOf(calendarAlarm(alarms).operation).getSavedIntent().getIntExtra("remaind_is_null", 0) == 112);
        assertEquals(2, calendarRequests());
        // this month, then the next one (after December, January of the next year)
        Calendar month = Calendar.getInstance();
        for (BackendStub.Request r : BackendStub.requests()) {
            if (r.path.equals("/1/doctor/calendar/by_month")) {
                assertEquals(String.valueOf(month.get(Calendar.YEAR)), r.params().get("year"));
                assertEquals(String.valueOf(month.get(Calendar.MONTH) + 1), r.params().get("month"));
                month.set(Calendar.DAY_OF_MONTH, 1);
                month.add(Calendar.MONTH, 1);
            }
        }
        ShadowAlarmManager.ScheduledAlarm reminder = calendarAlarm(alarms);
        long expected = start.getTimeInMillis() - 30 * 60 * 1000L;
        assertTrue(Math.abs(reminder.getTriggerAtMs() - expected) < 2 * 60 * 1000L);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        alarms.fireAlarm(reminder);
        HostRun.idle();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("该出诊了", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // the reminder only notifies: it asks the server for nothing more
        assertEquals(2, calendarRequests());
    }

    @Test
    public void aFailedFetchSetsNoReminder() throws Exception {
        BackendStub.put("GET", "/1/doctor/calendar/by_month", 500, "");
        new VisitCalendarFragment().scheduleAlarm(app, VisitCalendarFragment.ACTION_CALENDAR_REMAIN,
                System.currentTimeMillis() + 6000);
        alarms.fireAlarm(calendarAlarm(alarms));
        HostRun.idle();
        // the failed answer comes back to the main thread, where the receiver handles it
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 400 && (calendarRequests() == 0 || main.isIdle()); i++) {
            Thread.sleep(25);
        }
        HostRun.idle();
        assertEquals(1, calendarRequests());
        assertEquals(null, calendarAlarm(alarms));
    }
}
