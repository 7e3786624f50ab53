/*
 * Drives the topic composer for room 31 against the stub backend. A non-empty topic must be posted
 * with its text and room id, followed by a toast and the composer closing. An empty topic must
 * produce a hint toast, with no request sent and the composer left open.
 */
package com.ralsadex.fortunedrpro.msg.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Post a topic to the room. */
@RunWith(RobolectricTestRunner.class)
public class SendTopicTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    private static Activity openComposer() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Unlike the other room pages, the composer is launched from an activity rather than a
        // fragment.
        RoomLauncher.openRoomChat(from, 31L);
        return HostRun.follow(from);
    }

    @Test
    public void theTopicGoesToItsRoomAndTheComposerCloses() {
        BackendStub.put("POST", "/1/dept_status/create", 200, "");
        Activity host = openComposer();
        assertEquals("话题内容", ((EditText) host.findViewById(R.id.topicEditText)).getHint().toString());
        // the control that posts the topic says so
        assertEquals("发送", ((TextView) ((ViewGroup) host.findViewById(R.id.addBtn)).getChildAt(0)).getText().toString());
        ((EditText) host.findViewById(R.id.topicEditText)).setText("Clinic moves to floor 3");
        host.findViewById(R.id.addBtn).performClick();
        // Posting is asynchronous, and finishing only follows a successful reply.
        HostRun.waitFor(host::isFinishing);

        assertTrue(host.isFinishing());
        BackendStub.Request sent = HostRun.request("/1/dept_status/create");
        // The topic is sent in the request body rather than as form parameters, so both checks
        // search the raw body and print it on failure.
        assertTrue(sent.body, sent.body.contains("Clinic moves to floor 3"));
        assertTrue(sent.body, sent.body.contains("31"));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyTopicIsNotSent() {
        Activity host = openComposer();
        host.findViewById(R.id.addBtn).performClick();
        // Waits for any toast, since the empty-text check responds with one; the request check
        // that follows is meaningful only after that point.
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(HostRun.requested("/1/dept_status/create"));
        assertFalse(host.isFinishing());
        assertEquals(host.getString(R.string.forum_write_reply_tip), ShadowToast.getTextOfLatestToast());
    }
}
