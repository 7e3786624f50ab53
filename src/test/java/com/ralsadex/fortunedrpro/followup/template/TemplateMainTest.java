/*
 * Drives the template picker through an implicit action against the stub backend. Two stubbed POST
 * endpoints serve the template list and the detail of the picked template. The test checks that
 * the action resolves to TemplateMainActivity, opens it, and waits for the list. It then taps the
 * second row and checks the plan intent that follows: the plan fragment class, the loaded template
 * and the patient id taken from the opening intent.
 */
package com.ralsadex.fortunedrpro.followup.template;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpLib;
import com.ralsadex.fortunedrpro.followup.bean.MyTemplateListBean;
import com.ralsadex.fortunedrpro.followup.plan.FollowUpPlanFragment;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My follow-up templates are listed; picking one loads it and opens the plan for the patient.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateMainTest {

    /**
     * Runs before each test, so the endpoints stubbed in the test are served once the activity
     * starts asking.
     */
    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
    }

    @Test
    public void pickingATemplateOpensThePlanForThePatient() throws Exception {
        // The order matters: the second entry, id 6, sits at position 1, which the assertions and
        // the tap below use.
        BackendStub.put("POST", "/1/flup/template/my_templates", 200,
                "[{\"id\":5,\"name\":\"术后随访\",\"count\":2},{\"id\":6,\"name\":\"慢病\",\"count\":1}]");
        // The detail answer for the picked template; its id 6 must match the tapped row for the
        // topic_info check to hold.
        BackendStub.put("POST", "/1/flup/template", 200, "{\"id\":6,\"name\":\"慢病\",\"items\":[]}");
        // userId 9 has to come back out on the plan intent; consultId and enterType are only
        // passed along.
        Intent intent = new Intent("com.ralsadex.fortunedrpro.followup.temp");
        intent.putExtra("userId", 9L);
        intent.putExtra("consultId", 3L);
        intent.putExtra("enterType", 0);
        // Fails early if the manifest stops mapping this action to TemplateMainActivity, before
        // any screen is opened.
        assertEquals(TemplateMainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        final Activity activity = HostRun.open(intent);
        final ListView list = (ListView) activity.findViewById(R.id.lvMyFollowUpLib);
        // The adapter is set only after the list answer arrives, so asserting straight away would
        // see null.
        HostRun.waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("慢病", ((MyTemplateListBean) list.getAdapter().getItem(1)).name);

        // The listener is called directly with a null row view, position 1 and id 1, so it has to
        // work from the position alone.
        list.getOnItemClickListener().onItemClick(list, null, 1, 1);
        // The plan is started only after the detail request returns; peeking leaves the intent in
        // place for getNextStartedActivity below.
        HostRun.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent plan = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowUpPlanFragment.class, plan.getSerializableExtra(ParamKeys.CLASS_KEY));
        // Template id 6 comes from the detail answer and is carried as a FollowUpLib under
        // topic_info.
        assertEquals(6L, ((FollowUpLib) plan.getSerializableExtra("topic_info")).id);
        assertEquals(9L, plan.getLongExtra("userId", -1));
        // Request params are read back as strings, so the long id 6 shows as "6".
        assertEquals("6", HostRun.request("/1/flup/template").params().get("id"));
    }
}
