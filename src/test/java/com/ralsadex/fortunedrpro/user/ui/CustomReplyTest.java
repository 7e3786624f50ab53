/*
 * Walks one custom reply through its whole round trip. The reply page is hosted, and its second
 * row is checked for the default text and clicked. The editor that the click starts for a result
 * is followed and given new text. The editor's result is handed back to the reply page with
 * receiveResult. After idling, the text must be in the user manager's config and must show on a
 * freshly hosted page. The parent checks make sure each text sits inside its clickable row, so a
 * click on the row edits that text.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;
import com.ralsadex.user.v2.mgr.UserMgr;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A custom reply is edited in the text editor and kept in the doctor's settings. */
@RunWith(RobolectricTestRunner.class)
public class CustomReplyTest {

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
    public void anEditedReplyIsShownAndKept() {
        HostRun.bindUserService(true);
        WrapperActivity replies = HostRun.host(CustomReplyFragment.class, null);
        assertEquals(replies.getString(R.string.uc_reply_def2), ((TextView) replies.findViewById(R.id.vMsg2)).getText().toString());
        // each text in its row, the last one too
        assertEquals(replies.findViewById(R.id.vReply2), replies.findViewById(R.id.vMsg2).getParent());
        assertEquals(replies.findViewById(R.id.vReply5), replies.findViewById(R.id.vMsg5).getParent());
        // The last text must be reachable as well as parented to its row.
        assertTrue(HostRun.reachable(replies.findViewById(R.id.vMsg5)));

        replies.findViewById(R.id.vReply2).performClick();
        // peek keeps the intent queued so follow can open that same editor, and the same intent is
        // later matched by receiveResult.
        Intent edit = shadowOf(replies).peekNextStartedActivityForResult().intent;
        assertEquals(TextEditFragment.class, edit.getSerializableExtra(ParamKeys.CLASS_KEY));
        Activity editor = HostRun.follow(replies);
        EditText text = (EditText) editor.findViewById(R.id.vMultiLineEditText);
        // The editor opens on the row's current text, here the default.
        assertEquals(replies.getString(R.string.uc_reply_def2), text.getText().toString());
        text.setText("Please call me after six.");
        editor.findViewById(R.id.vRightLayout).performClick();
        // The right header action must set RESULT_OK before its result intent is handed back.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        shadowOf(replies).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // Idling lets the page finish handling the result, including saving the config, before the
        // config is read.
        HostRun.idle();

        String kept = UserMgr.getInstance(RuntimeEnvironment.getApplication()).getConfigInfo().customReply;
        // contains rather than equals, since only this reply's presence in the kept value is
        // checked; the message argument prints the whole value on failure.
        assertTrue(kept, kept.contains("Please call me after six."));
        // A second page reads the kept value, showing the text was stored and not only displayed.
        WrapperActivity again = HostRun.host(CustomReplyFragment.class, null);
        assertEquals("Please call me after six.", ((TextView) again.findViewById(R.id.vMsg2)).getText().toString());
    }
}
