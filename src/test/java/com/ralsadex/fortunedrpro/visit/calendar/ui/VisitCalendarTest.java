/*
 * Drives the visit calendar through CalendarNavigator against a stubbed calendar backend. Month
 * loads call by_month, and the list shows the visits dated today; tapping a visit opens the
 * editor, and a long press asks to delete it, both ending in a delete post with the visit id. One
 * test steps forward with calendarRight and checks the year and month of each load. The editor
 * test checks that update posts remind_minutes, all_day and type, and that the RemindFragment
 * result changes the reminder shown and sent.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The month calendar lists today's visits, sets the reminder alarm, and a tapped visit opens in
 * the editor, whose delete goes to the server; a visit long-pressed in the list is deleted there and
 * the calendar reloads; each month shown is asked for with its own year. An edited visit
 * keeps its reminder, and the editor's remind row picks another.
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
        // Formatted like the backend's date field, so visit 7 falls on today; visit 8, dated
        // 2000-01-01, must be left out of the count of 1.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        BackendStub.put("GET", "/1/doctor/calendar/by_month", 200, "{\"data\":["
                + "{\"id\":7,\"date\":\"" + today + "\",\"start\":\"08:00\",\"end\":\"11:30\",\"remind_minutes\":30,\"type\":1},"
                + "{\"id\":8,\"date\":\"2000-01-01\",\"start\":\"14:00\",\"end\":\"17:00\",\"remind_minutes\":0,\"type\":2}]}");
        BackendStub.put("POST", "/1/doctor/calendar/delete", 200, "{}");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // openCalendar starts the calendar from this bare caller, and HostRun.follow yields the
        // started screen that the rest of the test uses.
        CalendarNavigator.openCalendar(caller);
        final Activity host = HostRun.follow(caller);
        final ListView list = (ListView) host.findViewById(R.id.visitCalendarListView);
        // The adapter is only set once the month load answers, so the count is read after this
        // wait.
        HostRun.waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(7, ((VisitSchedule) list.getAdapter().getItem(0)).id);
        // after each load the reminder broadcast is set for a few seconds later
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(VisitCalendarFragment.ACTION_CALENDAR_REMAIN,
                shadowOf(VisitReminderTest.calendarAlarm(alarms).operation).getSavedIntent().getAction());

        // The listener is called directly with position 0; the test passes a null view and an id
        // of 0.
        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        Intent edit = shadowOf(host).getNextStartedActivity();
        // The editor receives the tapped visit as the serializable extra visit_calendar.
        assertEquals(7, ((VisitSchedule) edit.getSerializableExtra("visit_calendar")).id);
        final Activity editor = HostRun.open(edit);
        editor.findViewById(R.id.deleteBtn).performClick();
        // The delete request must carry id 7, and after that the editor is expected to finish.
        HostRun.waitUntil(() -> HostRun.request("/1/doctor/calendar/delete") != null);
        assertEquals("7", HostRun.request("/1/doctor/calendar/delete").params().get("id"));
        HostRun.waitUntil(() -> editor.isFinishing());
    }

    @Test
    public void aVisitDeletedByLongPressLeavesTheCalendarOpenAndGoesFromTheList() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        BackendStub.put("GET", "/1/doctor/calendar/by_month", 200, "{\"data\":["
                + "{\"id\":7,\"date\":\"" + today + "\",\"start\":\"08:00\",\"end\":\"11:30\",\"remind_minutes\":30,\"type\":1}]}");
        BackendStub.put("POST", "/1/doctor/calendar/delete", 200, "{}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarNavigator.openCalendar(caller);
        final Activity host = HostRun.follow(caller);
        final ListView list = (ListView) host.findViewById(R.id.visitCalendarListView);
        HostRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // A long press asks for confirmation in an AlertDialog; the empty month is stubbed before
        // confirming, so the reload after deletion returns no visits.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        BackendStub.put("GET", "/1/doctor/calendar/by_month", 200, "{\"data\":[]}");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast 删除成功 marks the delete answer as handled, and the calendar must stay open
        // afterwards.
        HostRun.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(host.isFinishing());
        assertEquals("7", HostRun.request("/1/doctor/calendar/delete").params().get("id"));
        // A count of 0 shows the list was reloaded from the emptied month.
        HostRun.waitUntil(() -> list.getAdapter().getCount() == 0);
    }

    /**
     * Returns the last recorded by_month request, or null if there is none, by scanning every
     * recorded request.
     */
    private static BackendStub.Request lastMonthRequest() {
        BackendStub.Request last = null;
        for (BackendStub.Request r : BackendStub.requests()) {
            if (r.path.equals("/1/doctor/calendar/by_month")) {
                last = r;
            }
        }
        return last;
    }

    @Test
    public void eachMonthShownIsAskedForWithItsYear() throws Exception {
        BackendStub.put("GET", "/1/doctor/calendar/by_month", 200, "{\"data\":[]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarNavigator.openCalendar(caller);
        final Activity host = HostRun.follow(caller);
        TextView title = (TextView) host.findViewById(R.id.calendarCenter);
        // from the month shown on to January of the next year
        for (int i = 0; i <= 12; i++) {
            // The title splits on "-" into year and two-digit month; the month goes through
            // Integer.parseInt, so a title ending in 03 expects month=3.
            final String[] shown = title.getText().toString().split("-");
            HostRun.waitUntil(() -> lastMonthRequest() != null
                    && shown[0].equals(lastMonthRequest().params().get("year"))
                    && String.valueOf(Integer.parseInt(shown[1])).equals(lastMonthRequest().params().get("month")));
            // The i > 0 check keeps a calendar that opens in January from ending the walk before
            // any step.
            if (i > 0 && shown[1].equals("01")) {
                return;
            }
            host.findViewById(R.id.calendarRight).performClick();
        }
        // Reached only when none of the 12 steps showed January.
        throw new AssertionError("January was not reached");
    }

    @Test
    public void anEditedVisitKeepsItsReminderAndTheRemindRowChangesIt() throws Exception {
        BackendStub.put("POST", "/1/doctor/calendar/update", 200, "{}");
        BackendStub.put("POST", "/1/doctor/calendar/remind", 200, "{}");
        // The visit is built here and passed to openVisitCalendar, so no by_month stub is needed.
        VisitSchedule visit = new VisitSchedule();
        visit.id = 7;
        visit.date = "2030-01-02";
        visit.start = "08:00";
        visit.end = "11:30";
        visit.remind_minutes = 10;
        visit.type = 1;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarNavigator.openVisitCalendar(caller, visit);
        final Activity editor = HostRun.follow(caller);
        TextView remind = (TextView) editor.findViewById(R.id.textView8);
        // The remind row renders remind_minutes 10 as 提前10分钟.
        assertEquals("提前10分钟", remind.getText().toString());
        View back = editor.findViewById(R.id.vLeftImage);
        // The back arrow must be on screen with a real height, not just present in the layout.
        assertTrue(back.isShown() && back.getHeight() > 0);
        // Saving without changes must post update with remind_minutes still 10.
        editor.findViewById(R.id.vRightLayout).performClick();
        HostRun.waitUntil(() -> HostRun.requested("/1/doctor/calendar/update"));
        assertEquals("10", HostRun.request("/1/doctor/calendar/update").params().get("remind_minutes"));
        // the all-day switch, left as it opened, is sent as it shows
        assertEquals(((Switch) editor.findViewById(R.id.switch1)).isChecked() ? "1" : "0",
                HostRun.request("/1/doctor/calendar/update").params().get("all_day"));

        remind.performClick();
        // The remind row starts the picker for a result. The test opens the picker from the
        // captured intent, taps layout4 and feeds its result back with receiveResult, as the
        // framework would on return.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity picker = HostRun.open(pick);
        picker.findViewById(R.id.layout4).performClick();
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // layout4 yields 20 minutes; textView10 still shows the type label 电话咨询 for type 1.
        assertEquals("提前20分钟", remind.getText().toString());
        assertEquals("电话咨询", ((TextView) editor.findViewById(R.id.textView10)).getText().toString());
        // The reset drops the first update and its route, so update is stubbed again and the
        // checks below read only the second save.
        BackendStub.reset();
        BackendStub.put("POST", "/1/doctor/calendar/update", 200, "{}");
        editor.findViewById(R.id.vRightLayout).performClick();
        HostRun.waitUntil(() -> HostRun.requested("/1/doctor/calendar/update"));
        assertEquals("20", HostRun.request("/1/doctor/calendar/update").params().get("remind_minutes"));
        assertEquals("1", HostRun.request("/1/doctor/calendar/update").params().get("type"));
        // vLeftLayout closes the editor.
        editor.findViewById(R.id.vLeftLayout).performClick();
        assertTrue(editor.isFinishing());
    }
}
