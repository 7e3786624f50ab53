/*
 * Robolectric tests drive the mass-message pages against a stubbed backend: the compose page
 * MassMsgFragment, its send history, and the recipient picker. MassMsgFragment's static fields
 * selectedContacts and draftMessage carry the chosen recipients and the draft between pages, so
 * each test sets them before hosting a page and reads them afterwards. Pages are hosted with
 * HostRun.host and followed across activity starts with HostRun.follow. Replies arrive
 * asynchronously, so every check on them first polls with HostRun.waitFor.
 */
package com.ralsadex.fortunedrpro.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.contacts.group.SelectPersonFragment;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Send one message to many patients, history, one sent message, choose recipients. */
@RunWith(RobolectricTestRunner.class)
public class MassMsgTest {

    /**
     * Runs once before any test in the class; between tests the stub is only reset, not restarted.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    /**
     * The static fields outlive a test in the same JVM, so they are nulled here. Without this, the
     * no-recipients case in the failure test would see recipients left by an earlier test.
     */
    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
        MassMsgFragment.selectedContacts = null;
        MassMsgFragment.draftMessage = null;
    }

    /**
     * Only the id and name are set: ids are what the send request carries, and names are what the
     * receiver field shows.
     */
    private static Patient patient(long id, String name) {
        Patient p = new Patient();
        p.patientId = id;
        p.name = name;
        return p;
    }

    @Test
    public void theMessageGoesToTheChosenPatientsAndTheFormIsCleared() {
        BackendStub.put("POST", "/1/contact/im/mass/send", 200, "{}");
        // Recipients are placed before the page is hosted, so its view is built showing them. The
        // names are joined with a comma and no space.
        MassMsgFragment.selectedContacts = new Patient[] {patient(11, "Wang"), patient(12, "Zhao")};
        MassMsgFragment mass = HostRun.hosted(HostRun.host(MassMsgFragment.class, null));
        assertEquals("Wang,Zhao", mass.recvText.getText().toString());

        assertEquals("群发内容", mass.msgInput.getHint().toString());
        mass.msgInput.setText("Clinic closed on Monday");
        mass.getView().findViewById(R.id.vSendBtn).performClick();
        // A successful send nulls selectedContacts, so the test waits on that field rather than on
        // a toast.
        HostRun.waitFor(() -> MassMsgFragment.selectedContacts == null);

        BackendStub.Request sent = HostRun.request("/1/contact/im/mass/send");
        // The ids go out comma-joined in array order: patients 11 and 12 give "11,12".
        assertEquals("11,12", sent.params().get("receiveres"));
        assertEquals("Clinic closed on Monday", sent.params().get("message"));
        assertEquals("", mass.msgInput.getText().toString());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSendKeepsTheRecipientsAndNoRecipientsSendsNothing() {
        // The 500 reply is registered up front, but the first click has no recipients, so it must
        // not reach this endpoint at all.
        BackendStub.put("POST", "/1/contact/im/mass/send", 500, "{}");
        MassMsgFragment mass = HostRun.hosted(HostRun.host(MassMsgFragment.class, null));
        mass.msgInput.setText("Hello");
        mass.getView().findViewById(R.id.vSendBtn).performClick();
        // Any toast will do here, because no request is expected to be waited for.
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(HostRun.request("/1/contact/im/mass/send"));
        assertEquals("请选择接收者", ShadowToast.getTextOfLatestToast());

        // Recipients are set after the page was built, so this send only goes out if the click
        // reads the static field at click time.
        MassMsgFragment.selectedContacts = new Patient[] {patient(11, "Wang")};
        mass.getView().findViewById(R.id.vSendBtn).performClick();
        HostRun.waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        // On failure the single-entry array is left in place, unlike the success path, which nulls
        // it.
        assertEquals(1, MassMsgFragment.selectedContacts.length);
    }

    @Test
    public void theHistoryListsEachSentGroupAndATapShowsItsDetail() {
        // The reply holds two groups: g1 with two messages, and one with an empty groupId and no
        // messages. Each message field is itself a JSON string, so it is escaped twice.
        BackendStub.put("POST", "/1/contact/im/mass/by_uid", 200, "[{\"groupId\":\"g1\",\"massMessage\":["
                + "{\"message\":\"{\\\"msg\\\":\\\"Take your pills\\\"}\",\"nickName\":\"Wang\",\"createTime\":1000},"
                + "{\"message\":\"{\\\"msg\\\":\\\"Take your pills\\\"}\",\"nickName\":\"Zhao\",\"createTime\":1000}]},"
                + "{\"groupId\":\"\",\"massMessage\":[]}]");
        MassSendHistoryFragment history = HostRun.hosted(HostRun.host(MassSendHistoryFragment.class, null));
        HostRun.waitFor(() -> history.adapter.getCount() > 0);
        // A count of 1 means the empty group is dropped, and that rows are per group, not per
        // message.
        assertEquals(1, history.adapter.getCount());

        ListView rows = (ListView) history.getView().findViewById(R.id.vHistoryList);
        assertNull(history.adapter.getView(0, null, rows).findViewById(R.id.vHeaderLayout)); // one title bar: the page's
        rows.performItemClick(null, 0, 0);
        // The started intent names the detail fragment under ParamKeys.CLASS_KEY. Peeking leaves
        // it queued for HostRun.follow below.
        android.content.Intent open = shadowOf(history.getActivity()).peekNextStartedActivity();
        assertEquals(HistoryDetailFragment.class, open.getSerializableExtra(ParamKeys.CLASS_KEY));
        HistoryDetailFragment detail = HostRun.hosted(HostRun.follow(history.getActivity()));
        // The detail page joins the nickNames of the group's messages and shows the msg value
        // parsed out of the nested message JSON.
        assertEquals("Wang,Zhao", ((TextView) detail.getView().findViewById(R.id.vRecv)).getText().toString());
        assertEquals("Take your pills", ((TextView) detail.getView().findViewById(R.id.vMsg)).getText().toString());
    }

    @Test
    public void recipientsArePickedOnTheirPageKeepingEarlierChoicesAndTheDraft() {
        BackendStub.put("POST", "/1/patient/group_list/all", 200,
                "{\"data\":[{\"patientId\":11,\"name\":\"Wang\"},{\"patientId\":12,\"name\":\"Zhao\"},{\"patientId\":13,\"name\":\"Bai\"}]}");
        // Patient 12 is chosen before the picker opens, so the picker has to merge this earlier
        // choice with the new one.
        MassMsgFragment.selectedContacts = new Patient[] {patient(12, "Zhao")};
        MassMsgFragment mass = HostRun.hosted(HostRun.host(MassMsgFragment.class, null));
        mass.msgInput.setText("Fasting tomorrow");
        mass.getView().findViewById(R.id.vRecv).performClick();
        // The compose page finishes instead of staying under the picker, so the draft typed above
        // can only reach the new page through state that outlives the old one.
        assertEquals(true, mass.getActivity().isFinishing());

        android.app.Activity pickHost = HostRun.follow(mass.getActivity());
        SelectPersonFragment pick = HostRun.hosted(pickHost);
        ListView rows = (ListView) pickHost.findViewById(R.id.country_lvcountry);
        // Waits until the adapter exists and holds all three patients from the reply.
        HostRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        assertTrue(rows.getHeight() > 0); // the patients show between 全选 and 群发
        rows.performItemClick(null, 1, 1); // Wang; Bai is first, Zhao was chosen before
        pickHost.findViewById(R.id.vMassSend).performClick();

        // The result is not in pick order: patient 12, chosen first, comes second after the newly
        // picked patient 11.
        assertEquals(2, MassMsgFragment.selectedContacts.length);
        assertEquals(11L, MassMsgFragment.selectedContacts[0].patientId.longValue());
        assertEquals(12L, MassMsgFragment.selectedContacts[1].patientId.longValue());
        // The send button on the picker opens a fresh compose page, which shows both names and the
        // restored draft.
        MassMsgFragment back = HostRun.hosted(HostRun.follow(pickHost));
        assertEquals("Wang,Zhao", back.recvText.getText().toString());
        assertEquals("Fasting tomorrow", back.msgInput.getText().toString());
        assertEquals(true, pick.getActivity().isFinishing());
    }
}
