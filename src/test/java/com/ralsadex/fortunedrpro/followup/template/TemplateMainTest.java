package com.ralsadex.fortunedrpro.followup.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpLib;
import com.ralsadex.fortunedrpro.followup.bean.MyTemplateListBean;
import com.ralsadex.fortunedrpro.followup.plan.FollowUpPlanFragment;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * J-FU-1/J-FU-7: my follow-up templates are listed; picking one loads it and opens the plan for the patient.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateMainTest {

    @Before
    public void setUp() throws Exception {
        BackendStub.start();
        BackendStub.reset();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void pickingATemplateOpensThePlanForThePatient() throws Exception {
        BackendStub.put("POST", "/1/flup/template/my_templates", 200,
                "[{\"id\":5,\"name\":\"术后随访\",\"count\":2},{\"id\":6,\"name\":\"慢病\",\"count\":1}]");
        BackendStub.put("POST", "/1/flup/template", 200, "{\"id\":6,\"name\":\"慢病\",\"items\":[]}");
        Intent intent = new Intent("com.ralsadex.fortunedrpro.followup.temp");
        intent.putExtra("userId", 9L);
        intent.putExtra("consultId", 3L);
        intent.putExtra("enterType", 0);
        assertEquals(TemplateMainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        final TemplateMainActivity activity = Robolectric.buildActivity(TemplateMainActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvMyFollowUpLib);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("慢病", ((MyTemplateListBean) list.getAdapter().getItem(1)).name);

        list.getOnItemClickListener().onItemClick(list, null, 1, 1);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent plan = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowUpPlanFragment.class, plan.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(6L, ((FollowUpLib) plan.getSerializableExtra("topic_info")).id);
        assertEquals(9L, plan.getLongExtra("userId", -1));
        String sent = null;
        for (BackendStub.Request r : BackendStub.requests()) {
            if (r.path.equals("/1/flup/template")) {
                sent = r.params().get("id");
            }
        }
        assertEquals("6", sent);
    }
}
