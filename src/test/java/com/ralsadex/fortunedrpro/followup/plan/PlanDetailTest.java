/*
 * Builds a follow-up record in code, opens its detail through
 * FollowupNavigator.startPlanDetailForResult, and checks the sex, age and reminder texts. The
 * survey link's intent must carry the survey view URL built from flupItemId and resolve to an
 * activity. The edit button's for-result intent opens the editor. After a title change and save,
 * the schedule POST is checked for the record's fields. The editor's result is then fed back to
 * the detail, which must show the new title.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.FollowupNavigator;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;
import com.ralsadex.fortunedrpro.followup.bean.ReportBean;
import com.ralsadex.stub.backend.BackendStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * A plan item's detail shows its reminder; its survey link opens the general web view;
 * "edit" opens the plan editor, whose saved item comes back and is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailTest {

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
    }

    @Test
    public void theDetailOpensItsSurveyAndShowsTheEditedItem() throws Exception {
        // Worked values for the checks below: sex 1 with age 40 gives the sex-age line. Both
        // remind flags set to 1 give the remind-both text, and remindTime 30 with remindUnit 0
        // gives thirty minutes ahead.
        FollowUpRecord r = new FollowUpRecord();
        r.id = 12;
        r.name = "复诊";
        r.userNickName = "张三";
        r.sex = 1;
        r.age = 40;
        r.date = "2030-01-02";
        r.startTime = "10:00:00";
        r.isRemindSender = 1;
        r.isRemindReceiver = 1;
        r.remindTime = 30;
        r.remindUnit = 0;
        ReportBean survey = new ReportBean();
        // flupItemId 11 becomes the surveyId query value of the web view URL.
        survey.flupItemId = 11;
        survey.message = "睡眠问卷";
        r.flupItemMp = new ArrayList<ReportBean>();
        r.flupItemMp.add(survey);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // 9L is expected as the userId of the saved schedule.
        FollowupNavigator.startPlanDetailForResult(caller, r, 9L, 3L);
        // Opens the activity the caller just started, which is the detail screen.
        Activity detail = HostRun.follow(caller);
        assertEquals("女,40岁", ((TextView) detail.findViewById(R.id.tvSexAge)).getText().toString());
        assertEquals("提醒我和患者", ((TextView) detail.findViewById(R.id.tvRemindWho)).getText().toString());
        assertEquals("提前30分", ((TextView) detail.findViewById(R.id.tvRemindTime)).getText().toString());

        detail.findViewById(R.id.tvReport).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals("http://api.followup-service.example:80/1/survey/view?surveyId=11", web.getStringExtra("URL"));
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(web, 0) != null);

        // Registered before the save click so the editor's POST gets an answer, here an empty
        // body.
        BackendStub.put("POST", "/1/flup/schedule", 200, "");
        detail.findViewById(R.id.title_bar_right_tv1).performClick();
        // The detail starts the editor for a result; its intent is taken from the shadow and
        // opened separately.
        Intent editIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        final Activity edit = HostRun.open(editIntent);
        ((EditText) edit.findViewById(R.id.etNewFollowUpTitle)).setText("复诊(改)");
        edit.findViewById(R.id.title_bar_right_tv1).performClick();
        HostRun.waitFor(edit::isFinishing);
        // flupScheduleObj holds a JSON array string; its first element is the edited item.
        JSONObject saved = new JSONArray(HostRun.request("/1/flup/schedule").params().get("flupScheduleObj"))
                .getJSONObject(0);
        // Id, date, start time and remind time carry over unchanged from the record built above.
        assertEquals(12, saved.getLong("id"));
        assertEquals("2030-01-02", saved.getString("date"));
        assertEquals("10:00:00", saved.getString("startTime"));
        assertEquals(30, saved.getInt("remindTime"));
        assertEquals(9, saved.getLong("userId"));

        // The editor's result code and intent are delivered to the detail through its shadow,
        // together with the original request intent. The new title is only shown after this.
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("复诊(改)", ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());
    }
}
