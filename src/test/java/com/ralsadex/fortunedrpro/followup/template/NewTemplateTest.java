/*
 * Walks the new-template page opened from the template main screen: its empty-field checks,
 * filling its rows, picking a survey for one row, and saving. The survey page is built from the
 * intent the template page started for a result. Its result is handed back with receiveResult, so
 * both pages run in one test without a real activity stack. The saved template is read back from
 * the data parameter of /1/flup/template. A second test checks that an interval entry too large to
 * parse leaves the row's text unchanged.
 */
package com.ralsadex.fortunedrpro.followup.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.plan.ReportActivityForTemplate;
import com.ralsadex.stub.backend.BackendStub;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A new template (title and named items, one with a survey picked from my surveys) is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NewTemplateTest {

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
    }

    @Test
    public void aNewTemplateWithASurveyIsSaved() throws Exception {
        // my_templates answers an empty array. The favourite surveys hold one survey, whose
        // surveyId 11 is later checked in the saved item.
        BackendStub.put("POST", "/1/flup/template/my_templates", 200, "[]");
        BackendStub.put("POST", "/1/survey/favorite/info", 200, "{\"status\":0,\"data\":["
                + "{\"id\":1,\"name\":\"睡眠问卷\",\"surveyId\":11}]}");
        BackendStub.put("POST", "/1/flup/template", 200, "{}");
        TemplateMainActivity main = Robolectric.buildActivity(TemplateMainActivity.class).setup().get();
        main.findViewById(R.id.rlFollowUp).performClick();
        final Activity page = HostRun.follow(main);
        ListView items = (ListView) page.findViewById(R.id.lvContent);
        // A new template starts with four item rows.
        assertEquals(4, items.getAdapter().getCount());
        // on a phone: the title bar names the page, 删除 stays hidden on a new template, two item rows show
        assertEquals("新建模板", ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
        assertFalse(page.findViewById(R.id.btnDelete).isShown());
        // At least two rows must be laid out on the phone-size screen; the rest may lie below it.
        assertTrue(items.getChildCount() >= 2);

        page.findViewById(R.id.title_bar_right_tv1).performClick();
        // Saving with no title stops at the title check.
        assertEquals("请输入模板标题", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.etNewFollowUpTitle)).setText("术后随访");
        page.findViewById(R.id.title_bar_right_tv1).performClick();
        // With a title but empty items, saving stops at the item check.
        assertEquals("请输入随访信息", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) {
            // Rows are fetched through getView with no recycled view, including rows not laid out.
            // The typed text still reaches the saved items, as the check on 复查3 shows.
            View row = items.getAdapter().getView(i, null, items);
            ((EditText) row.findViewById(R.id.etFollowUpMsg)).setText("复查" + i);
        }

        // the second item's survey comes from my surveys, back to the row that asked for it
        items.getAdapter().getView(1, null, items).findViewById(R.id.ivAddReport).performClick();
        // The intent the page started for a result is reused to build the survey page, so its
        // extras reach that page.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        final ReportActivityForTemplate reports = Robolectric.buildActivity(ReportActivityForTemplate.class, pick)
                .setup().get();
        final ListView surveys = (ListView) reports.findViewById(R.id.lvPlanRecord);
        // Waits until the survey list has its adapter before clicking.
        HostRun.waitFor(() -> surveys.getAdapter() != null);
        // Choosing row 0 picks 睡眠问卷 and finishes the survey page with a result.
        surveys.getOnItemClickListener().onItemClick(surveys, null, 0, 0);
        assertTrue(reports.isFinishing());
        // Hands the survey page's result code and intent back to the template page, as the system
        // would on return.
        shadowOf(page).receiveResult(pick, shadowOf(reports).getResultCode(), shadowOf(reports).getResultIntent());

        page.findViewById(R.id.title_bar_right_tv1).performClick();
        HostRun.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        JSONObject sent = new JSONObject(HostRun.request("/1/flup/template").params().get("data"));
        assertEquals("术后随访", sent.getString("name"));
        // A new template is sent with id 0.
        assertEquals(0, sent.getLong("id"));
        assertEquals(4, sent.getJSONArray("items").length());
        assertEquals("复查3", sent.getJSONArray("items").getJSONObject(3).getString("name"));
        // The survey sits in the second item's flupItemMp list, with flupItemId carrying surveyId
        // 11 and message carrying its name.
        JSONObject survey = sent.getJSONArray("items").getJSONObject(1).getJSONArray("flupItemMp").getJSONObject(0);
        assertEquals(11, survey.getInt("flupItemId"));
        assertEquals("睡眠问卷", survey.getString("message"));
    }

    @Test
    public void anIntervalTooLongForANumberLeavesTheRowAsItWas() throws Exception {
        BackendStub.put("POST", "/1/flup/template/my_templates", 200, "[]");
        TemplateMainActivity main = Robolectric.buildActivity(TemplateMainActivity.class).setup().get();
        main.findViewById(R.id.rlFollowUp).performClick();
        ListView items = (ListView) HostRun.follow(main).findViewById(R.id.lvContent);
        // Row 1 is an item row that is laid out, so its views can be clicked.
        View row = items.getChildAt(1);
        TextView gap = (TextView) row.findViewById(R.id.tvGapValue);
        String before = gap.getText().toString();
        row.findViewById(R.id.rlJSTime).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etNumb)).setText("99999999999");
        // The typed 99999999999 exceeds 2147483647, the largest int, so it cannot be parsed as
        // one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostRun.idle();
        // The gap text is the same as before the dialog opened.
        assertEquals(before, gap.getText().toString());
    }
}
