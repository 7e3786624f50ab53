package com.ralsadex.fortunedrpro.followup.plan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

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
 * J-FU-8: a patient's follow-up schedule is loaded and grouped by date; a long press deletes the schedule item.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanRecordTest {

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
    }

    @Test
    public void scheduleIsGroupedByDateAndALongPressDeletesTheItem() throws Exception {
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
        assertEquals("9", HostRun.request("/1/flup/schedule/info").params().get("userId"));
        // one date header and its two items
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("2030-01-02", list.getAdapter().getItem(0));
        FollowUpRecord first = (FollowUpRecord) list.getAdapter().getItem(1);

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostRun.waitUntil(() -> HostRun.request("/1/flup/schedule/delete") != null);
        assertEquals(String.valueOf(first.id), HostRun.request("/1/flup/schedule/delete").params().get("id"));
        assertEquals(null, HostRun.request("/1/flup/template/delete"));
    }
}
