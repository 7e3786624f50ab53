/*
 * Hosts the second earnings fragment in the wrapper against one balance reply. It checks how the
 * page shows the totals and where its detail link leads. The balance figures appear in whole
 * units. The detail link opens the monthly detail fragment through the wrapper, and that page's
 * month bar must lie fully above its list.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The earnings summary shows the balance and opens the monthly income detail. */
@RunWith(RobolectricTestRunner.class)
public class EarningsTest {

    private WrapperActivity host;

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @Before
    public void setUp() {
        BackendStub.reset();
        // The same reply serves both tests; the detail test does not wait for it before clicking.
        BackendStub.put("POST", "/1/account/balance", 200,
                "{\"balance\":80.0,\"pendingMoney\":20.4,\"totalMoney\":100.6,"
                        + "\"totalMoneyTypes\":[{\"businessBalanceWaterName\":\"phone\",\"businessBalanceWaterType\":1,\"totalMoney\":100.6}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapperActivity.class)
                .putExtra(ParamKeys.CLASS_KEY, EarningFragment2.class);
        host = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
    }

    @Test
    public void theBalanceIsShownInWholeUnits() {
        final TextView total = (TextView) host.findViewById(R.id.vTotal);
        // totalMoney 100.6 must read 101, so the page rounds to the nearest unit; cutting off the
        // fraction would give 100.
        HostRun.waitFor(() -> "101".equals(total.getText().toString()));

        assertEquals("101", total.getText().toString());
        // pendingMoney 20.4 rounds down to 20; it is read after the total has arrived, since both
        // come from the same reply.
        assertEquals("20", ((TextView) host.findViewById(R.id.vAmount)).getText().toString());
    }

    @Test
    public void theDetailLinkOpensTheMonthlyIncome() {
        host.findViewById(R.id.vIODetail).performClick();

        // peek leaves the intent queued so follow can open it next.
        Intent detail = shadowOf(host).peekNextStartedActivity();
        assertEquals(EarningDetailFragment.class, detail.getSerializableExtra(ParamKeys.CLASS_KEY));
        // the month and its two arrows sit together above the list
        Activity months = HostRun.follow(host);
        // Each bar view's bottom, its top plus its height, is compared with the list's top.
        int list = HostRun.top(months.findViewById(R.id.vList));
        for (int id : new int[] {R.id.vLeftArrow, R.id.vTime, R.id.vRightArrow}) {
            // <= lets a view touch the list but not overlap it.
            assertTrue(HostRun.top(months.findViewById(id)) + months.findViewById(id).getHeight() <= list);
        }
    }
}
