package com.ralsadex.mhs.phone.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J-FB-3: with no stored feedback the list hands over to the compose screen; a sent message is kept,
 * reaches the server and shows in the list that opens after it.
 */
@RunWith(RobolectricTestRunner.class)
public class MhsFeedbackTest {

    @After
    public void noSession() {
        UserSession.setCurrentUser(null); // a static of the library, kept across tests otherwise
    }

    @Test
    public void aSentMessageReachesTheServerAndTheList() throws Exception {
        HostRun.startBackend();
        BackendStub.put("POST", "/1/customers/replys", 200, "[]");
        BackendStub.put("POST", "/1/customers/feedbacks", 200, "{\"result\":0}");
        Application app = RuntimeEnvironment.getApplication();
        // The library's session, as its host app starts it (this app has none of its own).
        UserSession.loadSavedUser(app);
        UserSession.markLoggedIn();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackNavigator.openFeedbackIfLoggedIn(caller);
        Activity list = HostRun.follow(caller);
        assertTrue(list.isFinishing());
        Activity edit = HostRun.follow(list);

        ((EditText) edit.findViewById(R.id.input_edit)).setText("The chart loads slowly");
        edit.findViewById(R.id.send_button).performClick();
        assertTrue(edit.isFinishing());
        HostRun.waitFor(() -> HostRun.requested("/1/customers/feedbacks"));
        BackendStub.Request sent = HostRun.request("/1/customers/feedbacks");
        assertNotNull(sent);
        assertTrue(sent.body, sent.body.contains("description=The+chart+loads+slowly")
                || sent.body.contains("description=The%20chart%20loads%20slowly"));
        HostRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());

        Activity again = HostRun.follow(edit);
        ListView rows = (ListView) again.findViewById(R.id.feedback_listview);
        assertEquals(1, rows.getAdapter().getCount());
    }
}
