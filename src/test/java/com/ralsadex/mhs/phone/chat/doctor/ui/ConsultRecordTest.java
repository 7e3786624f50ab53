/*
 * Checks a patient's consultation record screen with the list and detail requests stubbed. The
 * screen is started through DoctorNavigator.startConsultRecord from a bare activity; the test
 * follows it and waits on its fragment until the list is loaded. It then checks that the list
 * request carried the patient's userId and taps the one record. That tap must fetch the detail of
 * consultation 50 and start ChatFragmentV2 with that id.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The consultation records of one patient are listed, and a tapped one is loaded and
 * opened in its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultRecordTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @Test
    public void aPatientsRecordOpensItsConsultation() {
        Application app = RuntimeEnvironment.getApplication();
        BackendStub.reset();
        HostRun.bindUserService(false);
        BackendStub.put("GET", "/1/consult/info", 200,
                "{\"totalPage\":1,\"data\":[{\"id\":50,\"userId\":9,\"nickName\":\"Sun Qi\",\"question\":\"Fever\"}]}");
        BackendStub.put("GET", "/1/consult/detail", 200,
                "{\"id\":50,\"question\":\"Fever\",\"createTime\":1700000000000}");
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.startConsultRecord(card, 9);
        Activity host = HostRun.follow(card);
        ConsultRecordFragment records = HostRun.hosted(host);
        // Polls until the fragment has stored the loaded list; null means the request has not come
        // back yet.
        HostRun.waitFor(() -> records.consultations != null);

        // The 9 given to startConsultRecord must reach the request as the userId parameter.
        assertEquals("9", HostRun.request("/1/consult/info").params().get("userId"));
        assertEquals(1, records.consultations.size());
        ListView list = (ListView) host.findViewById(R.id.listView);
        // the pull-to-refresh header comes first
        shadowOf(list).performItemClick(1);
        // The detail is fetched before the chat opens, so the test waits for the started activity
        // instead of checking it at once.
        HostRun.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);

        assertEquals("50", HostRun.request("/1/consult/detail").params().get("id"));
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatFragmentV2.class, chat.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals("50", chat.getStringExtra("consuId"));
        assertEquals(4, chat.getIntExtra("pageType", 0));
    }
}
