/*
 * Runs the case file screens against a stub backend. DoctorNavigator starts each screen from a
 * bare activity, HostRun.follow opens the started host, and each test waits for the fragment's
 * request to return before reading views. The backend starts once for the class, and setUp clears
 * the canned responses and binds the user service before every test. The list test also follows a
 * tapped row to the health record, fetched by the row's consultId.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The patient's case files are listed, and a tapped one opens the health
 * record of its consultation. A case file's diagnosis detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseFileTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        // One backend serves the whole class; setUp clears its responses so each test installs
        // only its own.
        HostRun.startBackend();
    }

    @Before
    public void setUp() {
        BackendStub.reset();
        HostRun.bindUserService(false);
    }

    @Test
    public void aListedCaseFileOpensItsHealthRecord() {
        // One record with consultId "42", the value later sent to fetch the health record.
        BackendStub.put("POST", "/1/consult/medical_records", 200,
                "{\"data\":[{\"id\":5,\"consultId\":\"42\",\"consultContent\":\"Migraine\",\"createTime\":1700000000000}]}");
        BackendStub.put("GET", "/1/health_record/course/by_consult", 200,
                "{\"id\":8,\"memberName\":\"Zhang San\",\"sex\":1,\"age\":30,\"diagnose\":\"Tension headache\",\"cure\":\"Rest\"}");
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        // 9 is sent as patientId; the sex and age text is passed on to the screens.
        DoctorNavigator.startPatientSexAge(card, 9, "female , 30\n");
        Activity host = HostRun.follow(card);
        CaseFileListFragment list = HostRun.hosted(host);
        // caseFiles stays null until the list request returns; waiting for it keeps the view
        // checks away from an empty adapter.
        HostRun.waitFor(() -> list.caseFiles != null);

        ListView rows = (ListView) host.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("9", HostRun.request("/1/consult/medical_records").params().get("patientId"));
        assertEquals(View.GONE, host.findViewById(R.id.noResultLayout).getVisibility());

        // The tap fetches the health record before the record screen starts, so the test waits for
        // a started activity.
        shadowOf(rows).performItemClick(0);
        HostRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("42", HostRun.request("/1/health_record/course/by_consult").params().get("consultId"));
        Activity record = HostRun.open(shadowOf(app).getNextStartedActivity());
        assertTrue(HostRun.hosted(record) instanceof EmrHealthRecordFragment);
        // The record line joins the name, the sex string from resources (sex 1 shows as female)
        // and the age, with commas.
        assertEquals("Zhang San," + app.getString(R.string.female) + ",30",
                ((TextView) record.findViewById(R.id.consultContentTv)).getText().toString());
        assertEquals("Tension headache", ((TextView) record.findViewById(R.id.relatedDrugTv)).getText().toString());
        // a worded back control; the record and its pictures scroll below it
        assertTrue(record.findViewById(R.id.backBtn).getHeight() > 0);
        assertTrue(record.findViewById(R.id.vPic3).getParent().getParent() instanceof android.widget.ScrollView);
    }

    @Test
    public void noCaseFilesShowTheEmptyView() {
        // An empty data array still sets caseFiles, so the wait ends and the empty view shows.
        BackendStub.put("POST", "/1/consult/medical_records", 200, "{\"data\":[]}");
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.startPatientSexAge(card, 9, null);
        Activity host = HostRun.follow(card);
        CaseFileListFragment list = HostRun.hosted(host);
        HostRun.waitFor(() -> list.caseFiles != null);
        assertEquals(View.VISIBLE, host.findViewById(R.id.noResultLayout).getVisibility());
    }

    @Test
    public void theDiagnosisDetailShowsTheCaseFile() {
        BackendStub.put("POST", "/1/consult/medical_record/info", 200,
                "{\"id\":5,\"consultId\":\"42\",\"consultContent\":\"Migraine\",\"relatedDrugs\":\"Ibuprofen\","
                        + "\"consultDesc\":\"Twice a week\",\"createTime\":1700000000000}");
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        // 5 is the case file id, sent as id to the info request.
        DoctorNavigator.startPatientIdSexAge(card, 5, "female , 30\n");
        Activity host = HostRun.follow(card);
        HostRun.waitFor(() -> ((TextView) host.findViewById(R.id.relatedDrugTv)).length() > 0);

        assertEquals("5", HostRun.request("/1/consult/medical_record/info").params().get("id"));
        // The sex and age text, with its trailing newline, comes before consultContent.
        assertEquals("female , 30\nMigraine", ((TextView) host.findViewById(R.id.consultContentTv)).getText().toString());
        assertEquals("Ibuprofen", ((TextView) host.findViewById(R.id.relatedDrugTv)).getText().toString());
        assertEquals("Twice a week", ((TextView) host.findViewById(R.id.relatedDescTv)).getText().toString());
    }
}
