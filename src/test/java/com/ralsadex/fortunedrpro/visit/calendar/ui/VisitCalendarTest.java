package com.ralsadex.fortunedrpro.visit.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.visit.calendar.model.VisitSchedule;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * J-CAL-1/J-CAL-2: the month calendar lists today's visits, sets the reminder alarm, and a tapped visit opens in
 * the editor, whose delete goes to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitCalendarTest {

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
    }

    @Test
    public void todaysVisitsAreListedAndATappedVisitCanBeDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        BackendStub.put("GET", "/1/doctor/calendar/by_month", 200, "{\"data\":["
                + "{\"id\":7,\"date\":\"" + today + "\",\"start\":\"08:00\",\"end\":\"11:30\",\"remind_minutes\":30,\"type\":1},"
                + "{\"id\":8,\"date\":\"2000-01-01\",\"start\":\"14:00\",\"end\":\"17:00\",\"remind_minutes\":0,\"type\":2}]}");
        BackendStub.put("POST", "/1/doctor/calendar/delete", 200, "{}");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarNavigator.openCalendar(caller);
        final Activity host = HostRun.follow(caller);
        final ListView list = (ListView) host.findViewById(R.id.visitCalendarListView);
        HostRun.waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(7, ((VisitSchedule) list.getAdapter().getItem(0)).id);
        // after each load the reminder broadcast is set for a few seconds later
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(VisitCalendarFragment.ACTION_CALENDAR_REMAIN,
                shadowOf(VisitReminderTest.calendarAlarm(alarms).operation).getSavedIntent().getAction());

        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(7, ((VisitSchedule) edit.getSerializableExtra("visit_calendar")).id);
        final Activity editor = HostRun.open(edit);
        editor.findViewById(R.id.deleteBtn).performClick();
        HostRun.waitUntil(() -> HostRun.request("/1/doctor/calendar/delete") != null);
        assertEquals("7", HostRun.request("/1/doctor/calendar/delete").params().get("id"));
        HostRun.waitUntil(() -> editor.isFinishing());
    }
}
