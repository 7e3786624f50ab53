/*
 * Runs the template library flow from the template main screen to a saved copy, and the delete
 * path of the template edit page. The first test walks the department list, the department's
 * templates, the preview, the add to mine and the edit. It follows each started activity with
 * HostRun.follow and reads the request each step sent. The edit is saved under the id the collect
 * reply returned, not the public template's id. The delete test opens the edit page twice for the
 * same template, first against a failing delete and then a working one.
 */
package com.ralsadex.fortunedrpro.followup.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.FollowupNavigator;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpLib;
import com.ralsadex.stub.backend.BackendStub;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * A department's public templates are listed, one is previewed and added to mine, then
 * edited and saved under the id the collect answered; an edited template can be deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicTemplateTest {

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
    }

    private static void confirm() {
        // Only the most recent alert is pressed, so confirm must come directly after the click
        // that shows the dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the button's handler, and any request it starts, run.
        HostRun.idle();
    }

    @Test
    public void aPublicTemplateIsAddedToMineAndEdited() throws Exception {
        BackendStub.put("POST", "/1/flup/template/my_templates", 200, "[]");
        // One department of type template with id 31; clicking it opens that department's
        // templates.
        BackendStub.put("POST", "/1/flup/template/all_depts", 200,
                "[{\"id\":31,\"name\":\"心内科\",\"count\":1,\"type\":\"template\"}]");
        BackendStub.put("POST", "/1/flup/template/dept_templates", 200, "[{\"id\":8,\"name\":\"高血压随访\",\"count\":1}]");
        // Detail for template 8 with a single item named 测血压, which the edit page later sends.
        BackendStub.put("POST", "/1/flup/template", 200,
                "{\"id\":8,\"name\":\"高血压随访\",\"items\":[{\"name\":\"测血压\",\"intervalTime\":1,\"intervalType\":1}]}");
        // Collect answers with the new id 80 for the copy placed among mine.
        BackendStub.put("POST", "/1/flup/template/collect", 200, "{\"id\":80,\"name\":\"高血压随访\",\"count\":1}");
        TemplateMainActivity main = Robolectric.buildActivity(TemplateMainActivity.class).setup().get();
        main.findViewById(R.id.rlFollowUpLib).performClick();
        final Activity lib = HostRun.follow(main);
        final ListView depts = (ListView) lib.findViewById(R.id.lvFollowUpLib);
        HostRun.waitFor(() -> depts.getAdapter() != null);
        // Clicking department 0 asks for its templates with deptId 31.
        depts.getOnItemClickListener().onItemClick(depts, null, 0, 0);
        // Waits for the next page to be started before reading the request.
        HostRun.waitFor(() -> shadowOf(lib).peekNextStartedActivity() != null);
        assertEquals("31", HostRun.request("/1/flup/template/dept_templates").params().get("deptId"));

        final Activity publicLib = HostRun.follow(lib);
        ListView templates = (ListView) publicLib.findViewById(R.id.lvFollowUpLib);
        assertEquals(1, templates.getAdapter().getCount());
        templates.getOnItemClickListener().onItemClick(templates, null, 0, 0);
        HostRun.waitFor(() -> shadowOf(publicLib).peekNextStartedActivity() != null);
        final Activity preview = HostRun.follow(publicLib);
        // The preview shows the template's name and the department it was opened from.
        assertEquals("高血压随访", ((TextView) preview.findViewById(R.id.tvTemplateTitle)).getText().toString());
        assertEquals("心内科", ((TextView) preview.findViewById(R.id.tvTemplateDepartment)).getText().toString());

        final Button add = (Button) preview.findViewById(R.id.btnAdd);
        assertEquals("添加到我的模板", add.getText().toString());
        add.performClick();
        // The add button turns disabled once the add is handled, which signals that the collect
        // reply has come back.
        HostRun.waitFor(() -> !add.isEnabled());
        // Collect is sent the public template's id, 8.
        assertEquals("8", HostRun.request("/1/flup/template/collect").params().get("id"));
        // Confirming the dialog shown after collecting opens the edit page.
        confirm();

        Activity edit = HostRun.follow(preview);
        EditText title = (EditText) edit.findViewById(R.id.etNewFollowUpTitle);
        assertEquals("高血压随访", title.getText().toString());
        assertEquals("编辑模板", ((TextView) edit.findViewById(R.id.title_bar_title)).getText().toString());
        // Unlike a new template, an edited one shows 删除.
        assertTrue(edit.findViewById(R.id.btnDelete).isShown());
        title.setText("高血压随访(改)");
        // After reset, /1/flup/template is registered again so the save gets an empty object
        // instead of the template body above.
        BackendStub.reset();
        BackendStub.put("POST", "/1/flup/template", 200, "{}");
        edit.findViewById(R.id.title_bar_right_tv1).performClick();
        HostRun.waitFor(edit::isFinishing);
        JSONObject sent = new JSONObject(HostRun.request("/1/flup/template").params().get("data"));
        // The template is saved under 80, the collected copy's id, not 8.
        assertEquals(80, sent.getLong("id"));
        assertEquals("高血压随访(改)", sent.getString("name"));
        assertEquals("测血压", sent.getJSONArray("items").getJSONObject(0).getString("name"));
    }

    @Test
    public void anEditedTemplateIsDeletedAndAFailedDeleteKeepsIt() throws Exception {
        FollowUpLib template = new FollowUpLib();
        // id 80 makes this an existing template, so the page offers 删除.
        template.id = 80;
        template.name = "慢病";
        template.items = new ArrayList<FollowUpItem>();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // The delete path first answers 500.
        BackendStub.put("POST", "/1/flup/template/delete", 500, "");
        FollowupNavigator.startBeanDetailWrapper(caller, template);
        final Activity kept = HostRun.follow(caller);
        kept.findViewById(R.id.btnDelete).performClick();
        confirm();
        // A failed delete shows 网络错误 and leaves the page open.
        HostRun.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertFalse(kept.isFinishing());

        // Registering the path again with 200 lets the second delete succeed.
        BackendStub.put("POST", "/1/flup/template/delete", 200, "");
        // A fresh edit page opens for the same template; the first one is still open.
        FollowupNavigator.startBeanDetailWrapper(caller, template);
        final Activity edit = HostRun.follow(caller);
        edit.findViewById(R.id.btnDelete).performClick();
        confirm();
        HostRun.waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        // The template id goes out as the string "80".
        assertEquals("80", HostRun.request("/1/flup/template/delete").params().get("id"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIntervalTooLongForANumberLeavesTheEditedItemAsItWas() throws Exception {
        FollowUpLib template = new FollowUpLib();
        template.name = "慢病";
        template.items = new ArrayList<FollowUpItem>();
        for (int i = 0; i < 2; i++) {
            FollowUpItem item = new FollowUpItem();
            // Both items start with an interval of 3.
            item.intervalTime = 3;
            template.items.add(item);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FollowupNavigator.startBeanDetailWrapper(caller, template);
        ListView items = (ListView) HostRun.follow(caller).findViewById(R.id.lvContent);
        items.getChildAt(1).findViewById(R.id.rlJSTime).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etNumb)).setText("99999999999");
        // The typed 99999999999 cannot be parsed as an int, so the row keeps its interval of 3.
        confirm();
        assertEquals("3", ((TextView) items.getChildAt(1).findViewById(R.id.tvGapValue)).getText().toString());
    }
}
