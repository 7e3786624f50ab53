/*
 * Checks that the template library page lists departments, and that a department of type
 * department opens a second page with its sub-departments. The main screen starts the library as a
 * host activity whose CLASS_KEY extra names TemplateLibFragment. The department click starts
 * another such host with the same fragment. That second intent is written to a Parcel and read
 * back before it is opened, so the sub-department beans must survive a Parcelable round trip with
 * id, name and type intact.
 */
package com.ralsadex.fortunedrpro.followup.template;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.bean.DepartmentBean;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The template library lists the departments; a department opens its sub-departments in a new page.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateLibTest {

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
    }

    @Test
    public void aDepartmentOpensItsSubDepartments() throws Exception {
        // my_templates answers an empty array; the main screen's own list is not checked here.
        BackendStub.put("POST", "/1/flup/template/my_templates", 200, "[]");
        // The type is department rather than template, and this test expects the click to open
        // sub-departments.
        BackendStub.put("POST", "/1/flup/template/all_depts", 200,
                "[{\"id\":3,\"name\":\"内科\",\"count\":4,\"type\":\"department\"}]");
        BackendStub.put("POST", "/1/flup/template/sub_depts", 200,
                "[{\"id\":31,\"name\":\"心内科\",\"count\":2,\"type\":\"template\"},"
                + "{\"id\":32,\"name\":\"呼吸科\",\"count\":2,\"type\":\"template\"}]");
        final TemplateMainActivity main = Robolectric.buildActivity(TemplateMainActivity.class).setup().get();
        main.findViewById(R.id.rlFollowUpLib).performClick();
        Intent lib = shadowOf(main).getNextStartedActivity();
        // The library page is the host activity with this fragment named in the extra.
        assertEquals(TemplateLibFragment.class, lib.getSerializableExtra(ParamKeys.CLASS_KEY));

        final Activity libPage = HostRun.open(lib);
        final ListView depts = (ListView) libPage.findViewById(R.id.lvFollowUpLib);
        // Waits for the single department row before clicking it.
        HostRun.waitUntil(() -> depts.getAdapter() != null && depts.getAdapter().getCount() == 1);
        depts.getOnItemClickListener().onItemClick(depts, null, 0, 0);
        HostRun.waitUntil(() -> shadowOf(libPage).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, unlike the peek used to wait
        // for it.
        Intent sub = shadowOf(libPage).getNextStartedActivity();
        assertEquals(TemplateLibFragment.class, sub.getSerializableExtra(ParamKeys.CLASS_KEY));

        // the sub-departments travel as Parcelable beans (as between processes) and are listed as they came
        Parcel parcel = Parcel.obtain();
        sub.writeToParcel(parcel, 0);
        // The read position goes back to 0, so createFromParcel reads from the start of what was
        // written.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        Activity subPage = HostRun.open(delivered);
        ListView subList = (ListView) subPage.findViewById(R.id.lvFollowUpLib);
        // Both sub-departments arrive, in the reply's order.
        assertEquals(2, subList.getAdapter().getCount());
        DepartmentBean second = (DepartmentBean) subList.getAdapter().getItem(1);
        assertEquals(32L, second.id);
        assertEquals("呼吸科", second.name);
        // type keeps its string value through the round trip.
        assertEquals("template", second.type);
    }
}
