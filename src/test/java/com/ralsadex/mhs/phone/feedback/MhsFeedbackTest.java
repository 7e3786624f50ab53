package com.ralsadex.mhs.phone.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.PatientHost;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The library's feedback, called as a patient app calls it after its host part: with no stored feedback the list
 * hands over to the compose screen; a sent message reaches the server and shows in the list that
 * opens after it, with the server's reply under it.
 */
@RunWith(RobolectricTestRunner.class)
public class MhsFeedbackTest {

    @Before
    public void hostStarts() throws Exception {
        PatientHost.start();
    }

    @After
    public void hostLogsOut() {
        PatientHost.end();
    }

    private static String row(ListView rows, int position, int id) {
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aSentMessageAndItsReplyShowInTheList() throws Exception {
        BackendStub.put("POST", "/1/customers/replys", 200, "[]");
        BackendStub.put("POST", "/1/customers/feedbacks", 200, "{\"result\":0}");
        Application app = RuntimeEnvironment.getApplication();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackNavigator.openFeedbackIfLoggedIn(caller);
        Activity list = HostRun.follow(caller);
        assertTrue(list.isFinishing());
        Activity edit = HostRun.follow(list);
        // one title bar: the library's own, with its back button; the app's header stays hidden
        assertTrue(edit.findViewById(R.id.backbtn).hasOnClickListeners() && edit.findViewById(R.id.title_bar).isShown());
        assertTrue(!edit.findViewById(R.id.vHeaderLayout).isShown());

        UserInfo user = UserSession.getCurrentUser();
        user.mobile = "13900000031";
        user.email = "wang.fang@mail.example";
        ((EditText) edit.findViewById(R.id.input_edit)).setText("The chart loads slowly");
        edit.findViewById(R.id.send_button).performClick();
        assertTrue(edit.isFinishing());
        HostRun.waitUntil(() -> HostRun.requested("/1/customers/feedbacks"));
        BackendStub.Request sent = HostRun.request("/1/customers/feedbacks");
        assertTrue(sent.body, sent.body.contains("description=The+chart+loads+slowly")
                || sent.body.contains("description=The%20chart%20loads%20slowly"));
        // the contact fields carry the user's own phone number and email
        assertTrue(sent.body, sent.body.contains("mobile=13900000031") && sent.body.contains("email=wang.fang%40mail.example"));
        HostRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());

        // the list asks the server for replies when it shows
        BackendStub.put("POST", "/1/customers/replys", 200,
                "[{\"id\":91,\"comments\":\"Fixed in the next version\",\"creatorId\":\"cs1\",\"createTime\":1700000000000}]");
        Activity again = HostRun.follow(edit);
        ListView rows = (ListView) again.findViewById(R.id.feedback_listview);
        HostRun.waitUntil(() -> rows.getAdapter().getCount() == 2);
        assertEquals("The chart loads slowly", row(rows, 0, R.id.send_comment));
        assertEquals("Wang Fang", row(rows, 0, R.id.send_contact));
        assertEquals("Fixed in the next version", row(rows, 1, R.id.send_comment));
        assertEquals(app.getString(R.string.feedback_contact_system), row(rows, 1, R.id.send_contact));
    }
}
