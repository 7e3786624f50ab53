/*
 * Checks the doctor's diagnosis records list. One record is stubbed and the user service is bound
 * with true. The list is then launched through DoctorNavigator, its started intent is built into a
 * WrapperActivity, and the first fragment is taken as the list. After its records load, the test
 * checks that the one record's name is shown. It also checks that a /1/consult/info request asked
 * for doctor 7.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.ui.WrapperActivity;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * The doctor's diagnosis records list the consultations the server returns for this
 * doctor.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DiagRecordsTest {


    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @Test
    public void theRecordsOfThisDoctorAreListed() {
        Application app = RuntimeEnvironment.getApplication();
        BackendStub.reset();
        BackendStub.put("GET", "/1/consult/info", 200,
                "{\"totalPage\":1,\"data\":[{\"id\":50,\"userId\":9,\"nickName\":\"Sun Qi\",\"question\":\"Fever\"}]}");
        HostRun.bindUserService(true);

        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.startClinicRecordList(me);
        // Robolectric only records started intents, so the recorded one is built into the
        // WrapperActivity by hand.
        WrapperActivity host = Robolectric.buildActivity(WrapperActivity.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        ClinicRecordListFragment records = (ClinicRecordListFragment) host.getFragmentManager()
                .getFragments().get(0);
        // Waits until the fragment has stored the records returned by the stub.
        HostRun.waitFor(() -> records.records != null);

        assertEquals(1, records.records.size());
        assertEquals("Sun Qi", records.records.get(0).nickName);
        // Scans every recorded request rather than only the latest, so any list request whose
        // query names doctor 7 passes; requests without a query are skipped.
        boolean askedForThisDoctor = false;
        for (BackendStub.Request r : BackendStub.requests()) {
            if (r.path.equals("/1/consult/info") && r.query != null && r.query.contains("doctorId=7")) {
                askedForThisDoctor = true;
            }
        }
        assertTrue(askedForThisDoctor);
    }
}
