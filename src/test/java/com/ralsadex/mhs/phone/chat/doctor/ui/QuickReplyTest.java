/*
 * Drives a doctor's consultation chat against the stubbed backend. A consultation is written to
 * the local IM store, and WrapperActivity is started with ChatFragmentV2 as its class extra and
 * the consultation id as a string. The DoctorChatFragment it ends up hosting is then found among
 * the activity's fragments. Tapping the quick-reply button shows FastReplyFragment, whose static
 * isShowing state the test reads. Choosing the first list item must append that text as the chat's
 * last message and hide the panel. The main looper is idled after each step so that posted
 * fragment transactions and click handlers have run before anything is checked.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.im.database.ImDao;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.ui.WrapperActivity;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * The quick-reply panel of a consultation chat lists the doctor's replies, and a chosen
 * reply is sent and closes the panel.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class QuickReplyTest {


    /**
     * The backend is started once for the class, and each test resets its stubs.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @Test
    public void aChosenReplyIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendStub.reset();
        HostRun.bindUserService(true);

        ImConsultation c = new ImConsultation();
        c.id = 44;
        c.userId = 9;
        c.nickName = "Zhang San";
        c.doctorId = 7;
        c.doctorSubAccountName = "voip7";
        c.question = "Headache";
        // Deleting first keeps the insert from meeting an existing row with id 44.
        ImDao.getInstance().deleteConsultation(44);
        ImDao.getInstance().insertConsultation(c);

        // The consultation id travels as the string "44", matching the id stored above.
        Intent intent = new Intent(app, WrapperActivity.class)
                .putExtra(ParamKeys.CLASS_KEY, ChatFragmentV2.class)
                .putExtra("consuId", "44")
                .putExtra("pageType", 1);
        WrapperActivity host = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The last DoctorChatFragment found wins. If none is hosted, chat stays null and the click
        // below throws.
        DoctorChatFragment chat = null;
        for (Fragment f : host.getFragmentManager().getFragments()) {
            if (f instanceof DoctorChatFragment) {
                chat = (DoctorChatFragment) f;
            }
        }

        chat.getView().findViewById(R.id.vQuickRespBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isShowing is a static method, so its answer is not tied to the panel instance found
        // below.
        assertTrue(FastReplyFragment.isShowing());
        FastReplyFragment panel = null;
        for (Fragment f : host.getFragmentManager().getFragments()) {
            if (f instanceof FastReplyFragment) {
                panel = (FastReplyFragment) f;
            }
        }
        ListView replies = (ListView) panel.getView().findViewById(R.id.listView);
        // The first reply's text is captured before the click so that the sent message can be
        // compared with it. The list needs at least one entry for getItem(0).
        String first = (String) replies.getAdapter().getItem(0);
        shadowOf(replies).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();

        // The chat's message list is read directly, and the chosen reply must be its last entry.
        ChatMessage last = chat.getMessages().get(chat.getMessages().size() - 1);
        assertEquals(first, last.content);
        assertFalse(FastReplyFragment.isShowing());
    }
}
