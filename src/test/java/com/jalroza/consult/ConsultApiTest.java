/*
 * Robolectric tests that fill the IM database with consultations, open the clinic home page in a
 * host activity and check the rows of its consultation list. Before each test, setUp starts the
 * backend and binds the user service. Each test logs in through ImSessionTest and stores
 * consultations with their latest messages. It then waits for the page's request and list before
 * asserting. The first test also delivers an incoming message through the logged-in Device and
 * waits for the list to change.
 */
package com.jalroza.consult;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.model.im.IMTextMsg;
import com.jalroza.consultantionsdk.im.ImSessionTest;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.im.database.ImDao;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.fortunedrpro.msg.ClinicHomePageFragment;
import com.ralsadex.mhs.phone.chat.doctor.adapter.ConsultListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The SDK side of the clinic home: it lists the doctor's stored consultations, one per
 * patient with its latest message, and lists again when a patient's message arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultApiTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
        HostRun.bindUserService(false);
    }

    /**
     * Stores a consultation that belongs to user and doctor 7 and is tied to ImSessionTest.ME's
     * sub account. It then records the given latest text and time in milliseconds under the
     * consultation's id as a string.
     */
    private static void consultation(long id, long patientId, String name, String latest, long time) throws Exception {
        ImConsultation c = new ImConsultation();
        c.id = id;
        c.userId = 7;
        c.doctorId = 7;
        c.patientId = patientId;
        c.nickName = name;
        c.doctorSubAccountName = ImSessionTest.ME;
        ImDao.getInstance().insertConsultation(c);
        ImDao.getInstance().saveLatestMessage("" + id, "" + id, latest, 0, time);
    }

    private static ConsultListAdapter adapter(WrapperActivity host) {
        // ListView wraps the adapter when it has header or footer views, so the wrapped one is
        // taken out before the cast.
        ListAdapter a = ((ListView) host.findViewById(R.id.listView)).getAdapter();
        return (ConsultListAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    @Test
    public void eachPatientIsListedWithTheLatestMessageOfTheirConsultations() throws Exception {
        Device device = ImSessionTest.logIn(app);
        long now = System.currentTimeMillis();
        // These are two consultations of patient 9 and one of patient 10. Patient 9's are expected
        // on one row showing the newer text, from 30 s ago rather than 60 s ago.
        consultation(41, 9, "Zhang San", "First visit", now - 60000);
        consultation(42, 9, "Zhang San", "Is it serious?", now - 30000);
        consultation(43, 10, "Li Si", "Thanks", now - 90000);

        WrapperActivity host = HostRun.host(ClinicHomePageFragment.class, null);
        // the server sync that the page starts on opening
        HostRun.waitUntil(() -> HostRun.requested("/1/consult/charge/info") && adapter(host).getCount() == 2);
        ConsultListAdapter list = adapter(host);
        assertEquals(2, list.getCount());
        // Row order is not asserted at this point, so Zhang San's row is picked by name.
        ChatListItem zhang = "Zhang San".equals(list.getConsult(0).nickName) ? list.getConsult(0) : list.getConsult(1);
        assertEquals("9", zhang.id); // one row per patient, opening their consultations
        assertEquals("Is it serious?", zhang.recentMessage);

        IMTextMsg msg = new IMTextMsg();
        msg.setMsgId("m9");
        // The message goes from another party to the logged-in doctor, and its body is the Base64
        // of a JSON payload naming consultation 43 and patient 10.
        msg.setSender("p10");
        msg.setReceiver(ImSessionTest.ME);
        msg.setMessage(Base64.getEncoder().encodeToString(
                "{\"id\":43,\"type\":1,\"msg\":\"It hurts again\",\"patient\":{\"patientId\":10}}".getBytes(StandardCharsets.UTF_8)));
        device.deliver(msg);
        // Li Si's latest message was the oldest of the stored ones, so seeing Li Si at row 0 shows
        // the new message moved that row to the top.
        HostRun.waitFor(() -> "Li Si".equals(adapter(host).getConsult(0).nickName));

        ChatListItem li = adapter(host).getConsult(0);
        assertEquals("Li Si", li.nickName);
        assertEquals("It hurts again", li.recentMessage);
        // The delivered message is counted as unread on Li Si's row.
        assertEquals(1, li.unreadCount);
    }

    @Test
    public void twoPatientsWhoseLatestMessagesShareATimeKeepTheirOwnRows() throws Exception {
        ImSessionTest.logIn(app);
        // Both consultations get the same latest-message time, yet the list must still show two
        // rows, each with its own patient's text.
        long time = System.currentTimeMillis() - 60000;
        consultation(51, 9, "Zhang San", "Is it serious?", time);
        consultation(52, 10, "Li Si", "Thanks", time);

        WrapperActivity host = HostRun.host(ClinicHomePageFragment.class, null);
        // Waiting for at least two rows lets the wait end even if more appear, so the exact count
        // is asserted separately.
        HostRun.waitUntil(() -> HostRun.requested("/1/consult/charge/info") && adapter(host).getCount() >= 2);
        ConsultListAdapter list = adapter(host);
        assertEquals(2, list.getCount());
        for (int i = 0; i < 2; i++) {
            ChatListItem row = list.getConsult(i);
            assertEquals("Zhang San".equals(row.nickName) ? "Is it serious?" : "Thanks", row.recentMessage);
        }
    }
}
