/*
 * Hosts the timeline fragment against a balance detail reply of two records in different months,
 * then checks how the list is built and where a click leads. Each record is preceded by a month
 * header, so two records in two months make four entries. The settlement is found by its water
 * number among entries of view type 1 and clicked. That opens the water detail fragment, which
 * requests the settlement by that number and shows its totals with two decimals above two
 * breakdown rows.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The order income timeline, grouped by month, opens a settlement's detail. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTimelineTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    /**
     * month takes Calendar constants, counted from zero; set leaves the milliseconds of the
     * current time in place, and only the month matters to the grouping.
     */
    private static long time(int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(2026, month, day, 12, 0, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void aSettlementOfTheTimelineOpensItsDetail() {
        // Only the second record carries a water number, which the loop below uses to find it.
        BackendStub.put("POST", "/1/account/balance/detail", 200, "{\"data\":["
                + "{\"businessOrderType\":1,\"des\":\"phone\",\"amount\":30.0,\"createTime\":" + time(Calendar.MARCH, 2) + "},"
                + "{\"businessOrderType\":-1,\"des\":\"settlement\",\"waterNumber\":\"W42\",\"amount\":80.0,\"createTime\":"
                + time(Calendar.APRIL, 1) + "}]}");
        BackendStub.put("POST", "/1/account/balance/water/settle", 200,
                "{\"amount\":100.0,\"settleAmount\":80.0,\"datas\":[{\"key\":\"phone\",\"value\":100.0},{\"key\":\"fee\",\"value\":-20.0}]}");
        Activity timeline = HostRun.host(TimelineFragment.class, null);
        final ListView list = (ListView) timeline.findViewById(R.id.vList);
        // The count is above zero only once the reply has been turned into entries.
        HostRun.waitFor(() -> list.getAdapter().getCount() > 0);

        // a month header before each record
        assertEquals(4, list.getAdapter().getCount());
        // Stays -1 unless an entry matches; only one entry carries W42.
        int settlement = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TimelineFragment.TimelineEntry e = (TimelineFragment.TimelineEntry) list.getAdapter().getItem(i);
            // The view type is tested first, so the record is read only for entries of type 1.
            if (e.viewType == 1 && "W42".equals(e.record.waterNumber)) {
                settlement = i;
            }
        }
        // With a null view, the item click listener receives just the position.
        list.performItemClick(null, settlement, 0);
        Intent next = shadowOf(timeline).peekNextStartedActivity();
        assertEquals(WaterDetailFragment.class, next.getSerializableExtra(ParamKeys.CLASS_KEY));

        Activity detail = HostRun.follow(timeline);
        final ListView rows = (ListView) detail.findViewById(R.id.vList);
        // The settle reply has two breakdown entries, so a count of 2 shows it has loaded.
        HostRun.waitFor(() -> rows.getAdapter().getCount() == 2);
        // The clicked record's water number must be sent as the settle request's key.
        assertEquals("W42", HostRun.request("/1/account/balance/water/settle").params().get("waterNumber"));
        // the rows hold views of the same ids: the page's own totals
        WaterDetailFragment page = HostRun.hosted(detail);
        // amount 100.0 shows as 100.00 and settleAmount 80.0 as 80.00, always with two decimals.
        assertEquals("100.00", page.totalText.getText().toString());
        assertEquals("80.00", page.amountText.getText().toString());
        // Each total's label is the first child of the total's parent, which ties each figure to
        // its caption.
        assertEquals("总金额", ((TextView) ((ViewGroup) page.totalText.getParent()).getChildAt(0)).getText().toString());
        assertEquals("结算金额", ((TextView) ((ViewGroup) page.amountText.getParent()).getChildAt(0)).getText().toString());
        assertEquals(2, rows.getAdapter().getCount());
    }
}
