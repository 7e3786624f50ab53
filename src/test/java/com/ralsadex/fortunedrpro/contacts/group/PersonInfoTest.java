/*
 * Exercises the single patient page that ContactsLauncher.openSendPage and
 * DoctorNavigator.openPatientInfoPage start from a bare activity. Each test follows the started
 * screen, checks its record rows, then taps vDirectFuckPatient and checks the follow-up request
 * and whether a one-to-one chat, a room chat, a toast or nothing results. The backend starts once
 * per class.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.chat.doctor.ui.CaseFileDetailFragment;
import com.ralsadex.mhs.phone.chat.doctor.ui.ChatFragmentV2;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.mhs.phone.chat.doctor.ui.GroupChatFragmentV2;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** One patient; his record rows are worded by what they open; starting a consultation opens a follow-up channel and its chat. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    /**
     * Runs after every test; BackendStub.reset clears what this test stubbed before the next one
     * puts its own.
     */
    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    /**
     * Opens the page for patient 13 (Bai) as doctor 7 from a fragment added to a throwaway
     * activity and returns the activity that launch started; type is handed to openSendPage as
     * given, 0 or 1 below.
     */
    private static Activity openPatient(int type) {
        HostRun.bindUserService(true);
        Patient bai = new Patient();
        bai.patientId = 13L;
        bai.name = "Bai";
        bai.age = 40;
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment contacts = new Fragment();
        // commitNow attaches the fragment at once, so openSendPage gets an added fragment to start
        // from.
        from.getFragmentManager().beginTransaction().add(contacts, "contacts").commitNow();
        ContactsLauncher.openSendPage(contacts, type, bai, 7L);
        return HostRun.follow(from);
    }

    @Test
    public void startingAConsultationOpensAFollowUpChannelAndItsChat() {
        BackendStub.put("POST", "/1/consult/follow_up", 200,
                "{\"id\":501,\"userId\":13,\"doctorId\":7,\"nickName\":\"Bai\",\"createTime\":1000,\"updateTime\":1000}");
        Activity host = openPatient(0);
        assertEquals("Bai", ((TextView) host.findViewById(R.id.vName)).getText().toString());
        // The first child of each record row holds its label, so these asserts check the wording
        // the row shows.
        assertEquals("健康档案", ((TextView) ((ViewGroup) host.findViewById(R.id.vDocument)).getChildAt(0)).getText().toString());
        host.findViewById(R.id.vDocument).performClick();
        assertEquals("com.ralsadex.fortunedrpro.action.EMR_LAUNCH", shadowOf(host).getNextStartedActivity().getAction());
        assertEquals("病历", ((TextView) ((ViewGroup) host.findViewById(R.id.vRecord)).getChildAt(0)).getText().toString());
        host.findViewById(R.id.vRecord).performClick();
        assertEquals(CaseFileDetailFragment.class, shadowOf(host).getNextStartedActivity().getSerializableExtra(ParamKeys.CLASS_KEY));

        host.findViewById(R.id.vDirectFuckPatient).performClick();
        // The chat starts only after the follow-up reply arrives, so the test waits for it before
        // reading the request.
        HostRun.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        BackendStub.Request follow = HostRun.request("/1/consult/follow_up");
        // The request carries doctor id 7 as doctorUid and patient id 13 as userId.
        assertEquals("7", follow.params().get("doctorUid"));
        assertEquals("13", follow.params().get("userId"));
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatFragmentV2.class, chat.getSerializableExtra(ParamKeys.CLASS_KEY));
        // The chat is keyed by the channel id from the reply, 501, sent as a string.
        assertEquals("501", chat.getStringExtra("consuId"));
    }

    @Test
    public void aRoomPatientsChannelOpensInTheRoomChatEachTime() {
        // This reply carries a discussGroup, and the patient is opened with type 1.
        BackendStub.put("POST", "/1/consult/follow_up", 200,
                "{\"id\":502,\"userId\":13,\"doctorId\":7,\"createTime\":1000,\"discussGroup\":{\"pushGroupId\":\"g1\"}}");
        Activity host = openPatient(1);
        // Two taps, each expected to open the room chat for channel 502, so a second tap on the
        // same page behaves like the first.
        for (int tap = 0; tap < 2; tap++) {
            host.findViewById(R.id.vDirectFuckPatient).performClick();
            HostRun.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
            Intent chat = shadowOf(host).getNextStartedActivity();
            assertEquals(GroupChatFragmentV2.class, chat.getSerializableExtra(ParamKeys.CLASS_KEY));
            assertEquals("502", chat.getStringExtra("consuId"));
        }
    }

    @Test
    public void aRecordWithoutAPatientOpensNoChannel() {
        HostRun.bindUserService(true);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment chat = new Fragment();
        from.getFragmentManager().beginTransaction().add(chat, "chat").commitNow();
        // A null patient with doctor 7: the tap must neither call the backend nor start anything.
        DoctorNavigator.openPatientInfoPage(chat, null, 7L);
        Activity host = HostRun.follow(from);
        host.findViewById(R.id.vDirectFuckPatient).performClick();
        HostRun.idle();
        assertFalse(HostRun.requested("/1/consult/follow_up"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aPatientWithoutAChannelIsToldSo() {
        // A 404 reply stands for a patient with no follow-up channel; the page is expected to
        // toast and start no chat.
        BackendStub.put("POST", "/1/consult/follow_up", 404, "{}");
        Activity host = openPatient(0);
        host.findViewById(R.id.vDirectFuckPatient).performClick();
        HostRun.waitFor(() -> HostRun.requested("/1/consult/follow_up") && ShadowToast.getLatestToast() != null);
        assertEquals("该患者没有随访通道", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
