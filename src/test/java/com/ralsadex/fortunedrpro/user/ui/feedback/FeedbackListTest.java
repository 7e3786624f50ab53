/*
 * Checks the feedback thread screen against a stubbed backend. One test sends feedback through
 * FeedbackWorker, then opens FeedbackFragment and expects the sent message and the server's reply
 * in the list, the reply stored as read, and a later reply fetch keyed by the stored reply id. The
 * other test expects the screen to hand off to the writing page when nothing was sent. The backend
 * starts once for the class, and HostRun.forgetProcess and BackendStub.reset run after each test
 * so routes and recorded requests do not carry over.
 */
package com.ralsadex.fortunedrpro.user.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.db.FeedbackDbHelper;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** The feedback thread pulls the server's replies when it opens. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackListTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    @Test
    public void aServerReplyJoinsTheThread() {
        HostRun.bindUserService(true);
        BackendStub.put("POST", "/1/customers/feedbacks", 200, "{\"result\":1}");
        // The reply route answers with one reply whose id, 11, the second fetch below is expected
        // to send back.
        BackendStub.put("POST", "/1/customers/replys", 200,
                "[{\"id\":11,\"comments\":\"Thanks, it is fixed\",\"creatorId\":\"support\",\"createTime\":1700000000000}]");
        // Feedback is sent outside the UI, and the test waits until the upload reached the stub,
        // so the thread opens with one message of its own.
        FeedbackWorker.getInstance(app).sendFeedback("the clinic list is slow", Collections.<String>emptyList());
        HostRun.waitFor(() -> HostRun.requested("/1/customers/feedbacks"));

        Activity host = HostRun.host(FeedbackFragment.class, null);
        // one title bar: the page's header lies over the library's title bar
        assertTrue(HostRun.reachable(host.findViewById(R.id.vLeftLayout)) && host.findViewById(R.id.vLeftLayout).hasOnClickListeners());
        assertEquals(HostRun.top(host.findViewById(R.id.vHeaderLayout)), HostRun.top(host.findViewById(R.id.title_bar)));
        final ListView list = (ListView) host.findViewById(R.id.feedback_listview);
        // Two rows means the sent message plus the fetched reply; the wait is needed because the
        // reply fetch completes after the screen opens.
        HostRun.waitFor(() -> list.getAdapter().getCount() == 2);

        assertEquals(2, list.getAdapter().getCount());
        // The first fetch sends id -1 because no reply is stored yet.
        assertEquals("-1", HostRun.request("/1/customers/replys").params().get("id"));
        assertTrue(FeedbackDbHelper.getInstance(app).getAllMessages().stream()
                .anyMatch(m -> m.getReadStatus() == 1 && "Thanks, it is fixed".equals(m.getReply())));

        // The next fetch asks only for replies after the stored one.
        HostRun.host(FeedbackFragment.class, null);
        // Opening the host again starts a second reply fetch; replyFetches keeps request order, so
        // index 1 is that second fetch.
        HostRun.waitFor(() -> replyFetches().size() == 2);
        assertEquals("11", replyFetches().get(1).params().get("id"));
    }

    /**
     * Filters the recorded requests down to the reply route, keeping the order in which
     * BackendStub.requests lists them.
     */
    private static List<BackendStub.Request> replyFetches() {
        return BackendStub.requests().stream().filter(r -> r.path.equals("/1/customers/replys"))
                .collect(Collectors.toList());
    }

    @Test
    public void withNothingSentTheWritingPageOpensInstead() {
        HostRun.bindUserService(true);
        Activity host = HostRun.host(FeedbackFragment.class, null);

        // With no feedback stored, the thread finishes at once and starts the wrapper with
        // FeedbackEditFragment as its CLASS_KEY extra.
        assertTrue(host.isFinishing());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedbackEditFragment.class, next.getSerializableExtra(ParamKeys.CLASS_KEY));
    }
}
