package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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

/**
 * J-CLIN-16: the free questions open on the doctor's own department; J-CLIN-17: the department
 * picker lists the dictionary's departments, and choosing "all" lists every department's questions.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeOutcallTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    /** The department dictionary the app ships in its db.sqlite. */
    private static void departments(Application app) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("db.sqlite"), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS standard_department (_id INTEGER PRIMARY KEY, did INTEGER, name TEXT,"
                + " parent_id INTEGER, level INTEGER, letter TEXT)");
        db.execSQL("DELETE FROM standard_department");
        db.execSQL("INSERT INTO standard_department (did, name, parent_id, level, letter) VALUES (1, 'Internal', 0, 1, 'N')");
        db.execSQL("INSERT INTO standard_department (did, name, parent_id, level, letter) VALUES (5, 'Neurology', 1, 2, 'N')");
        db.close();
    }

    @Test
    public void questionsOfTheDoctorsDepartmentThenOfAll() {
        Application app = RuntimeEnvironment.getApplication();
        BackendStub.reset();
        HostRun.bindUserService(false);
        departments(app);
        BackendStub.put("GET", "/1/doctor/myinfo", 200, "{\"status\":2,\"doctorInfo\":{\"stdDeptId\":5,\"dept\":\"Neurology\"}}");
        BackendStub.put("GET", "/1/consult/info", 200,
                "{\"totalPage\":1,\"totalRow\":1,\"data\":[{\"id\":70,\"nickName\":\"Zhou\",\"question\":\"Rash\"}]}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.startFreeOutcall(home);
        Activity host = HostRun.follow(home);
        FreeOutcallFragment free = HostRun.hosted(host);
        HostRun.waitFor(() -> free.consultations != null);

        assertEquals("Neurology", ((TextView) host.findViewById(R.id.selectedSectionTv)).getText().toString());
        assertEquals("5", HostRun.request("/1/consult/info").params().get("deptId"));
        assertEquals("0", HostRun.request("/1/consult/info").params().get("identifying"));
        assertEquals(1, free.adapter.getCount());

        host.findViewById(R.id.selectedSectionLayout).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        SelectSectionActivity picker = Robolectric.buildActivity(SelectSectionActivity.class, pick).setup().get();
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.listView);
        assertEquals(1, picker.adapter.getGroupCount());
        assertEquals(1, picker.adapter.getChildrenCount(0));
        // the "all" row heads the list
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        Intent chosen = shadowOf(picker).getResultIntent();

        BackendStub.reset();
        BackendStub.put("GET", "/1/consult/info", 200, "{\"totalPage\":1,\"totalRow\":0,\"data\":[]}");
        free.onActivityResult(1, Activity.RESULT_OK, chosen);
        HostRun.waitFor(() -> HostRun.requested("/1/consult/info") && free.adapter.getCount() == 0);
        assertFalse(HostRun.request("/1/consult/info").params().containsKey("deptId"));
        assertEquals(0, free.adapter.getCount());
    }
}
