/*
 * Drives the doctor's clinic search screen in Robolectric against a stubbed backend. setUp logs
 * into the IM, stubs three consultations of two patients and opens the clinic home. It waits until
 * all three are stored locally, then taps the search icon and follows to the search screen. The
 * search helper types a query, taps search, lets work finish and builds every adapter row, and
 * shown reads one text per row. The tests can therefore assert on what a doctor would see: which
 * consultations match, the empty view, and a deletion that persists.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hisun.phone.core.voice.CCPCall;
import com.jalroza.consultantionsdk.im.ImSessionTest;
import com.jalroza.im.database.ImDao;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.msg.ClinicHomePageFragment;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The doctor searches the clinic's consultations by the patient's name. */
@RunWith(RobolectricTestRunner.class)
public class ClinicSearchTest {

    /**
     * Read when JUnit builds the instance, which it does for each test method, so every test gets
     * the application of its own environment.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The search screen, set as the last step of setUp; search and the tests read all their views
     * from it.
     */
    private Activity host;

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
        HostRun.bindUserService(false);
        // Logs the app into the IM session, which the first test needs for its message delivery.
        ImSessionTest.logIn(app);
        // three consultations of two patients, which the clinic home stores as it lists them
        BackendStub.put("GET", "/1/consult/charge/info", 200, "{\"data\":["
                + "{\"id\":61,\"userId\":9,\"nickName\":\"Zhang San\",\"doctorId\":7,\"deptId\":5,\"sex\":1,\"age\":30,\"memberId\":0,\"authorization\":0,\"updateTime\":0,\"question\":\"Cough\",\"createTime\":1000},"
                + "{\"id\":62,\"userId\":9,\"nickName\":\"Zhang San\",\"doctorId\":7,\"deptId\":5,\"sex\":1,\"age\":30,\"memberId\":0,\"authorization\":0,\"updateTime\":0,\"question\":\"Fever\",\"createTime\":2000},"
                + "{\"id\":63,\"userId\":10,\"nickName\":\"He Tao\",\"doctorId\":7,\"deptId\":5,\"sex\":1,\"age\":30,\"memberId\":0,\"authorization\":0,\"updateTime\":0,\"question\":\"Rash\",\"createTime\":3000}]}");
        // the clinic tab of the main screen
        Activity home = HostRun.host(ClinicHomePageFragment.class, null);
        // The search must not start before all three stubbed consultations of doctor 7 are in the
        // local store, or it could find fewer rows than the tests expect.
        HostRun.waitUntil(() -> ImDao.getInstance().getConsultationsByOwner(7).size() == 3);
        home.findViewById(com.ralsadex.fortunedrpro.R.id.searchClinicIv).performClick();
        // Tapping the icon only records a started activity; follow builds that activity and hands
        // it back as the search screen.
        host = HostRun.follow(home);
    }

    @After
    public void tearDown() throws Exception {
        HostRun.forgetProcess();
    }

    /** The rows of the result list. */
    private List<View> search(String text) {
        ((EditText) host.findViewById(R.id.queryEditText)).setText(text);
        // The click is followed by idle so the search and the list update it posts have run before
        // the adapter is read.
        host.findViewById(R.id.searchBtn).performClick();
        HostRun.idle();
        ListView list = (ListView) host.findViewById(R.id.listView);
        List<View> rows = new ArrayList<View>();
        // The adapter is checked on every pass because the list may have none when nothing
        // matched, and then an empty list is returned. Passing null as the recycled view makes
        // each row freshly built, so the rows stay distinct.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /**
     * Collects the text of the view with this id from each row, keeping the list order, so one
     * assertion covers every row.
     */
    private static List<String> shown(List<View> rows, int id) {
        List<String> texts = new ArrayList<String>();
        for (View row : rows) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theConsultationsOfTheNamedPatientAreFound() {
        // the patient writes on his newer consultation, through the IM
        CCPCall.getDevice().deliver(ImSessionTest.text("m1", "p9", ImSessionTest.ME, "{\"id\":62,\"type\":1,\"msg\":\"Still feverish\"}"));
        // Waits until the message for consultation 62 is stored, so the search shows it as that
        // row's last message.
        HostRun.waitUntil(() -> ImDao.getInstance().getLatestMessage("62") != null);

        List<View> rows = search("Zhang");
        // Both of Zhang San's consultations match "Zhang" and He Tao's does not; the newer one,
        // 62, comes first.
        assertEquals(List.of("Zhang San", "Zhang San"), shown(rows, R.id.usernameTv));
        // the newer one with the patient's message and its time (today's, so the time of day), the
        // older one with its question as the clinic home stored it; no VIP tag
        assertEquals(List.of("Still feverish", "Cough"), shown(rows, R.id.lastMsgTv));
        // The message arrived during the test, so the first row shows a time such as 14:05 rather
        // than a date.
        assertTrue(shown(rows, R.id.lastTimeTv).get(0).matches("\\d\\d:\\d\\d"));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.vIconDF).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.noResultLayout).getVisibility());
        // A full two-word name also matches, giving the single row for that patient.
        assertEquals(List.of("He Tao"), shown(search("He Tao"), R.id.usernameTv));
    }

    @Test
    public void noMatchShowsTheEmptyViewWithTheQuery() {
        // "Wang" matches none of the three stubbed names, so the list is empty.
        search("Wang");
        assertEquals(View.VISIBLE, host.findViewById(R.id.noResultLayout).getVisibility());
        String text = ((TextView) host.findViewById(R.id.noResultTv)).getText().toString();
        // The empty view's text is expected to repeat the query, and the text is used as the
        // failure message.
        assertTrue(text, text.contains("Wang"));
    }

    @Test
    public void aDeletedConsultationIsNotFoundAgain() {
        // the doctor deletes the first found one: it leaves the list, and a new search no longer finds it
        search("Zhang");
        ListView list = (ListView) host.findViewById(R.id.listView);
        // Calls the long-click listener directly on position 0, the first found consultation; the
        // view argument is null because only the position is used here.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Confirms the deletion in the dialog that the long click opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HostRun.idle();
        // The list on screen drops from two rows to one, and a fresh search also finds one, so the
        // deletion reached the store the search reads.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, search("Zhang").size());
    }
}
