/*
 * Opens the survey library with two surveys registered for /1/survey/info, then checks the list,
 * the filter control and the title bar. The list is read only after its adapter appears, since the
 * query's reply arrives after the activity is set up.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.bean.ReportBean;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The survey library lists every survey (the library's own query, answered to its own callback).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportLibTest {

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
    }

    @Test
    public void theLibraryListsTheSurveys() throws Exception {
        BackendStub.put("POST", "/1/survey/info", 200, "{\"status\":0,\"data\":["
                + "{\"id\":1,\"name\":\"睡眠问卷\",\"surveyId\":11},{\"id\":2,\"name\":\"饮食问卷\",\"surveyId\":12}]}");
        // setup drives the activity to resumed before the list is looked up.
        ReportLibActivity activity = Robolectric.buildActivity(ReportLibActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvPlanRecord);
        HostRun.waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Item 1 is the second survey in the reply, surveyId 12, so the reply's order is kept.
        assertEquals(12, ((ReportBean) list.getAdapter().getItem(1)).surveyId);
        // the empty filter control shows its picture
        assertNotNull(((TextView) activity.findViewById(R.id.tvFilter)).getCompoundDrawables()[2]);
        assertEquals("调查表库", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
    }
}
