/*
 * Drives the follow-up schedule screen under Robolectric against backend replies registered per
 * path, and checks both the requests it sends and what its list shows. Each test first registers
 * the replies for the paths the screen calls, then opens the screen by intent and waits for its
 * adapter before reading rows. The first test calls the adapter's listeners directly. The second
 * sends real touch events through tap, so the list's own click handling decides which row opens a
 * page.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A patient's follow-up schedule is loaded and grouped by date; a long press deletes the schedule item;
 * a tap on an item opens its detail, a tap on a date header opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanRecordTest {

    /**
     * Runs before each test, so the backend is started before any reply is registered.
     */
    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
    }

    @Test
    public void scheduleIsGroupedByDateAndALongPressDeletesTheItem() throws Exception {
        // Both items share one date, so they fall under a single header. The 09:00 item is second
        // in the reply, so the order asserted below is the screen's own, not the reply's.
        BackendStub.put("POST", "/1/flup/schedule/info", 200, "{\"status\":0,\"data\":["
                + "{\"id\":41,\"name\":\"复诊\",\"date\":\"2030-01-02\",\"startTime\":\"10:00:00\"},"
                + "{\"id\":42,\"name\":\"问卷\",\"date\":\"2030-01-02\",\"startTime\":\"09:00:00\"}]}");
        BackendStub.put("POST", "/1/flup/schedule/delete", 200, "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanRecordActivity.class);
        intent.putExtra("userId", 9L);
        intent.putExtra("consultId", 3L);
        final Activity activity = HostRun.open(intent);

        final ListView list = (ListView) activity.findViewById(R.id.lvPlanRecord);
        HostRun.waitUntil(() -> list.getAdapter() != null);
        // The userId extra 9L reaches the query as the string "9".
        assertEquals("9", HostRun.request("/1/flup/schedule/info").params().get("userId"));
        // one date header and its two items
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is the date header itself, a plain string rather than a record.
        assertEquals("2030-01-02", list.getAdapter().getItem(0));
        FollowUpRecord first = (FollowUpRecord) list.getAdapter().getItem(1);
        assertEquals(41, first.id); // newest first: the item at 10:00 before the one at 09:00

        // Position 1 is the first record, id 41. The listener is called directly, so the view
        // argument can be null.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The delete request goes out only after the confirm dialog's positive button.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostRun.waitUntil(() -> HostRun.request("/1/flup/schedule/delete") != null);
        assertEquals(String.valueOf(first.id), HostRun.request("/1/flup/schedule/delete").params().get("id"));
        // A schedule item is deleted through the schedule path; the template delete path is never
        // requested.
        assertEquals(null, HostRun.request("/1/flup/template/delete"));
    }

    /** A finger's tap on a row of the list, as the touch system delivers it. */
    private static void tap(ListView list, int row) {
        View v = list.getChildAt(row);
        // Centre of the row in list coordinates, since getLeft and getTop are relative to the list
        // that receives the events.
        float x = v.getLeft() + v.getWidth() / 2f;
        float y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so it is read as a tap and
        // not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the main looper by 500 ms lets the click the list posts after the up event run
        // before the caller checks for a started activity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    @Test
    public void aTappedItemOpensItsDetailAndADateHeaderOpensNothing() throws Exception {
        BackendStub.put("POST", "/1/flup/schedule/info", 200, "{\"status\":0,\"data\":["
                + "{\"id\":41,\"name\":\"复诊\",\"date\":\"2030-01-02\",\"startTime\":\"10:00:00\","
                + "\"userNickName\":\"张三\",\"sex\":1,\"age\":40,\"remindTime\":-1}]}");
        // as the chat's daily follow-up button opens it
        Intent daily = new Intent("com.ralsadex.fortunedrpro.followup.daily");
        daily.putExtra("userId", 9L);
        daily.putExtra("consultId", 3L);
        final Activity activity = HostRun.open(daily);
        final ListView list = (ListView) activity.findViewById(R.id.lvPlanRecord);
        // One record gives two child rows: the header at 0 and the item at 1.
        HostRun.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);

        tap(list, 0);
        // Tapping the header row starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(list, 1);
        Activity detail = HostRun.follow(activity);
        assertEquals("复诊", ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());
        // The detail joins date and startTime with a single space.
        assertEquals("2030-01-02 10:00:00", ((TextView) detail.findViewById(R.id.tvTime)).getText().toString());
        // With remindTime -1 in the reply, the remind row reads 日程发生时.
        assertEquals("日程发生时", ((TextView) detail.findViewById(R.id.tvRemindTime)).getText().toString());
    }
}
