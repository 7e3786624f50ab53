/*
 * Opens the survey list through its implicit action with a consultation extra, and waits for the
 * stubbed favourite list. Tapping the only survey opens its page, where send posts send_survey
 * with the consultation's ids and the survey's surveyId. The page then finishes with RESULT_OK and
 * leaves one item in FollowupNavigator.cachedItems. The list's right title button then finishes
 * the list, also with RESULT_OK.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.FollowupNavigator;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * My surveys are listed for a consultation; a survey's page sends it to the patient of that
 * consultation and returns to the list with the survey noted for the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReportListTest {

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
    }

    @Test
    public void aChosenSurveyIsSentToThePatient() throws Exception {
        BackendStub.put("POST", "/1/survey/favorite/info", 200, "{\"status\":0,\"data\":["
                + "{\"id\":1,\"name\":\"睡眠问卷\",\"surveyId\":11,\"isFavorite\":1}]}");
        BackendStub.put("POST", "/1/survey/send_survey", 200, "{\"status\":0}");
        // The consultation's id, userId and doctorId become the consultId, userId and doctorUserId
        // parameters of the send request: 70, 8 and 2.
        ImConsultation consult = new ImConsultation();
        consult.id = 70;
        consult.userId = 8;
        consult.doctorId = 2;
        Intent intent = new Intent("com.ralsadex.fortunedrpro.followup.report");
        intent.putExtra("consultantion", consult);
        intent.putExtra("enterType", 0);
        // Confirms the manifest maps the implicit action to MyReportListActivity before it is
        // opened.
        assertEquals(MyReportListActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        final Activity list = HostRun.open(intent);
        final ListView surveys = (ListView) list.findViewById(R.id.lvPlanRecord);
        HostRun.waitUntil(() -> surveys.getAdapter() != null && surveys.getAdapter().getCount() == 1);
        assertEquals("我的调查表", ((TextView) list.findViewById(R.id.title_bar_title)).getText().toString());

        // The row listener is called directly with a null view at position 0, the only survey.
        surveys.getOnItemClickListener().onItemClick(surveys, null, 0, 0);
        Intent page = shadowOf(list).getNextStartedActivity();
        final Activity web = HostRun.open(page);
        web.findViewById(R.id.vSendBtn).performClick();
        // The page finishes after sending, so waiting on this ensures the request has been
        // recorded before its parameters are read.
        HostRun.waitUntil(() -> web.isFinishing());
        Map<String, String> sent = HostRun.request("/1/survey/send_survey").params();
        assertEquals("70", sent.get("consultId"));
        // 11 is the stub entry's surveyId, not its list id 1.
        assertEquals("11", sent.get("surveyId"));
        assertEquals("2", sent.get("doctorUserId"));
        assertEquals("8", sent.get("userId"));
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // One send leaves exactly one cached item for the chat.
        assertEquals(1, FollowupNavigator.cachedItems.size());

        // The title bar's right button closes the list and hands the picks back.
        list.findViewById(R.id.title_bar_right_iv1).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }
}
