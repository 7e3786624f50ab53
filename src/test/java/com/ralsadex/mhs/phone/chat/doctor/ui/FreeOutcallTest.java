package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The free questions open on the doctor's own department; the department
 * picker, opened from its row, lists the shipped dictionary's departments; the chosen one, or "all", is asked for
 * and its questions listed.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeOutcallTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    /** The picker's intent, as the section row started it. */
    private static Intent pick;

    /** The picker that the section row opens, and the names of its groups as it shows them. */
    private static SelectSectionActivity picker(Activity host, List<String> groups) {
        host.findViewById(R.id.selectedSectionLayout).performClick();
        pick = shadowOf(host).getNextStartedActivity();
        SelectSectionActivity picker = Robolectric.buildActivity(SelectSectionActivity.class, pick).setup().get();
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.listView);
        for (int i = 0; i < picker.adapter.getGroupCount(); i++) {
            View row = picker.adapter.getGroupView(i, false, null, list);
            groups.add(((TextView) row.findViewById(R.id.text)).getText().toString());
        }
        return picker;
    }

    @Test
    public void questionsOfTheDoctorsDepartmentThenOfAPickedOneAndOfAll() {
        Application app = RuntimeEnvironment.getApplication();
        BackendStub.reset();
        HostRun.bindUserService(false);
        HostRun.dictionaryCopied();
        BackendStub.put("GET", "/1/doctor/myinfo", 200, "{\"status\":2,\"doctorInfo\":{\"stdDeptId\":102,\"dept\":\"神经内科\"}}");
        BackendStub.put("GET", "/1/consult/info", 200,
                "{\"totalPage\":1,\"totalRow\":1,\"data\":[{\"id\":70,\"nickName\":\"Zhou\",\"question\":\"Rash\"}]}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.startFreeOutcall(home);
        Activity host = HostRun.follow(home);
        FreeOutcallFragment free = HostRun.hosted(host);
        HostRun.waitFor(() -> free.consultations != null);

        assertEquals("神经内科", ((TextView) host.findViewById(R.id.selectedSectionTv)).getText().toString());
        // the department's word is in the picker's row, which shows
        View row = host.findViewById(R.id.selectedSectionLayout);
        assertTrue(row.getHeight() > 0 && host.findViewById(R.id.selectedSectionTv).getParent() == row);
        assertEquals("102", HostRun.request("/1/consult/info").params().get("deptId"));
        assertEquals("0", HostRun.request("/1/consult/info").params().get("identifying"));
        assertEquals(1, free.adapter.getCount());

        // the shipped departments, grouped under their parents in letter order; a child is chosen
        List<String> groups = new ArrayList<String>();
        SelectSectionActivity picker = picker(host, groups);
        assertEquals(List.of("儿科", "妇产科", "内科", "外科"), groups);
        assertEquals(3, picker.adapter.getChildrenCount(2));
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.listView);
        list.expandGroup(0);
        // below the "all" row: the first group, then its child
        list.performItemClick(null, 2, 0);
        assertTrue(picker.isFinishing());
        BackendStub.reset();
        BackendStub.put("GET", "/1/consult/info", 200,
                "{\"totalPage\":1,\"totalRow\":1,\"data\":[{\"id\":71,\"nickName\":\"Qian\",\"question\":\"Child cough\"}]}");
        // the picked department comes back through the page's activity, as the system hands it on
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        HostRun.waitUntil(() -> HostRun.requested("/1/consult/info") && free.consultations.get(0).id == 71);
        assertEquals("小儿内科", ((TextView) host.findViewById(R.id.selectedSectionTv)).getText().toString());
        assertEquals("401", HostRun.request("/1/consult/info").params().get("deptId"));
        assertEquals(1, free.adapter.getCount());

        // the "all" row heads the list
        picker = picker(host, new ArrayList<String>());
        list = (ExpandableListView) picker.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        BackendStub.reset();
        BackendStub.put("GET", "/1/consult/info", 200, "{\"totalPage\":1,\"totalRow\":0,\"data\":[]}");
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        HostRun.waitFor(() -> HostRun.requested("/1/consult/info") && free.adapter.getCount() == 0);
        assertFalse(HostRun.request("/1/consult/info").params().containsKey("deptId"));
        assertEquals(0, free.adapter.getCount());
    }

    @Test
    public void thePickerBackInFrontShowsTheAllRowOnce() {
        HostRun.dictionaryCopied();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.startSelectSection(home);
        ActivityController<SelectSectionActivity> picker =
                Robolectric.buildActivity(SelectSectionActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // the user leaves the app and comes back to the picker
        picker.pause().stop().restart().start().resume();
        ExpandableListView list = (ExpandableListView) picker.get().findViewById(R.id.listView);
        assertEquals(1, list.getHeaderViewsCount());
    }
}
