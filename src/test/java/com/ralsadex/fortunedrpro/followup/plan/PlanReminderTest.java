/*
 * Checks that saving a schedule item sets an alarm aimed at the follow-up AlarmReceiver, and what
 * that alarm does when it fires. Each test opens the plan form through FollowupNavigator from a
 * bare caller activity, fills it through its own views and dialogs, presses save, and reads back
 * the alarm the shadow AlarmManager holds. planAlarm picks that alarm out of all those scheduled.
 * at turns a local date and minute into epoch milliseconds, so expected trigger times can be
 * written as readable times. The phone-size qualifier lets assertOnScreen check that the form's
 * rows fit on a 640dp-high screen.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.MainActivity;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.FollowupNavigator;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpLib;
import com.ralsadex.mhs.phone.view.wheelview.WheelVerticalView;
import com.ralsadex.stub.backend.BackendStub;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The reminder of a schedule item saved from the plan form is set for the item's time less its
 * remind interval, and when it fires the receiver posts a notification that opens the main screen. A template
 * plan's items, which have a date and no time, are reminded from the start of their date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlanReminderTest {

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
        // Save replies with an empty body; the tests read the alarm and the request, not the
        // reply.
        BackendStub.put("POST", "/1/flup/schedule", 200, "");
    }

    /** The alarm whose broadcast goes to the follow-up AlarmReceiver (the app sets others at start). */
    private static ShadowAlarmManager.ScheduledAlarm planAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        // Returns the first match in the order the shadow lists the alarms, or null when none
        // targets AlarmReceiver.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms()) {
            // Alarms without a PendingIntent, or whose intent names no component, are skipped, so
            // getClassName is never called on null.
            if (a.operation != null && shadowOf(a.operation).getSavedIntent().getComponent() != null
                    && AlarmReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                return a;
            }
        }
        return null;
    }

    private static long at(String time) throws Exception {
        // The time zone is the JVM default; the locale only governs how the pattern is read.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time).getTime();
    }

    /** The view is shown on the phone's screen, with a height, above its bottom edge. */
    private static void assertOnScreen(Activity form, int id) {
        View v = form.findViewById(id);
        int[] at = new int[2];
        // at[1] is the view's top in window coordinates, so top plus height is its bottom edge.
        v.getLocationInWindow(at);
        // A hidden view, a zero-height view, or one whose bottom passes the decor view's height
        // fails here.
        assertTrue(v.isShown() && v.getHeight() > 0
                && at[1] + v.getHeight() <= form.getWindow().getDecorView().getHeight());
    }

    /** Picks 2030-01-02 in the form's date picker. */
    private static void pickDate(Activity form) {
        form.findViewById(R.id.tvDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 0 is January and the picked date is 2030-01-02.
        date.updateDate(2030, 0, 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's callback update the form before the next step.
        HostRun.idle();
    }

    @Test
    public void anAddedItemIsRemindedAtItsTimeLessItsIntervalAndTheReminderOpensMain() throws Exception {
        // A bare activity serves as the caller, so HostRun.follow can take the form it starts.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FollowupNavigator.startPlanActivity(caller, 9L, 3L, null, 0);
        Activity form = HostRun.follow(caller);
        // on a phone the date, time and reminder rows are on screen, the time row with its hint
        assertOnScreen(form, R.id.tvDate);
        assertOnScreen(form, R.id.tvTimeValue);
        assertOnScreen(form, R.id.rlSetRemindTime);
        // The time row shows only its hint until a time is picked.
        assertEquals("选择时间", ((TextView) form.findViewById(R.id.tvTimeValue)).getHint().toString());
        assertEquals("提醒时间", ((TextView) form.findViewById(R.id.tvSetTime)).getText().toString());
        ((EditText) form.findViewById(R.id.etNewFollowUpTitle)).setText("复诊");
        pickDate(form);
        form.findViewById(R.id.tvTimeValue).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 10:00 on 2030-01-02 becomes the item's time.
        time.updateTime(10, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostRun.idle();
        form.findViewById(R.id.rlSetRemindTime).performClick();
        AlertDialog remind = (AlertDialog) ShadowDialog.getLatestDialog();
        ((WheelVerticalView) remind.findViewById(R.id.unit_wheel)).setCurrentItem(5); // two hours before
        remind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostRun.idle();
        ((Switch) form.findViewById(R.id.switchRemindme)).setChecked(true);
        form.findViewById(R.id.title_bar_right_tv1).performClick();
        // Waiting for the form to finish means the save has gone through before the alarm is read.
        HostRun.waitUntil(form::isFinishing);

        ShadowAlarmManager.ScheduledAlarm alarm = planAlarm();
        // 10:00 less two hours gives 08:00 on the same date.
        assertEquals(at("2030-01-02 08:00"), alarm.getTriggerAtMs());
        Application app = RuntimeEnvironment.getApplication();
        // fireAlarm sends the stored broadcast, and the idle after it lets AlarmReceiver run and
        // post its notification.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        HostRun.idle();
        // The notification is looked up by id 0.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertEquals("日程提醒", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("复诊", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent names MainActivity, so tapping the notification opens the main
        // screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aTemplatePlansItemIsRemindedFromTheStartOfItsDateLessItsInterval() throws Exception {
        // The template holds two named items with no date or time of their own; only the first
        // item's text is edited below.
        FollowUpLib template = new FollowUpLib();
        template.name = "术后随访";
        template.items = new ArrayList<FollowUpItem>();
        FollowUpItem item = new FollowUpItem();
        item.name = "复诊";
        template.items.add(item);
        FollowUpItem second = new FollowUpItem();
        second.name = "复查";
        template.items.add(second);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The form opens with the template's items as its list, which is why lvContent shows two
        // rows.
        FollowupNavigator.startPlanWrapper(caller, template, 9L, 3L);
        Activity form = HostRun.follow(caller);
        // on a phone: the save slot shows its icon, the switches their words, the list its two items
        TextView save = (TextView) form.findViewById(R.id.title_bar_right_tv1);
        assertTrue(save.isShown());
        // Index 2 of getCompoundDrawables is the right-hand drawable, the save icon.
        assertNotNull(save.getCompoundDrawables()[2]);
        assertEquals("提醒我", ((Switch) form.findViewById(R.id.switchRemindme)).getText().toString());
        assertEquals(2, ((ListView) form.findViewById(R.id.lvContent)).getChildCount());
        ((EditText) ((ListView) form.findViewById(R.id.lvContent)).getChildAt(0).findViewById(R.id.etFollowUpMsg))
                .setText("复查血常规");
        // Only a date is picked here; template items get no time.
        pickDate(form);
        ((Switch) form.findViewById(R.id.switchRemindme)).setChecked(true);
        form.findViewById(R.id.title_bar_right_tv1).performClick();
        // the form's first remind option: five minutes before
        assertEquals(at("2030-01-01 23:55"), planAlarm().getTriggerAtMs());
        // the item is saved with the name typed into it
        HostRun.waitUntil(() -> HostRun.requested("/1/flup/schedule"));
        // The saved name is the template name, then " - ", then the typed text; flupScheduleObj
        // carries a JSON array of the items.
        assertEquals("术后随访 - 复查血常规", new JSONArray(HostRun.request("/1/flup/schedule").params()
                .get("flupScheduleObj")).getJSONObject(0).getString("name"));
    }
}
