/*
 * Fills the local store with two consultations, opens the conversation list through ChatNavigator,
 * and checks the row order, the empty view and where each row leads. The fragment is expected to
 * sort by recentMessageTime, newest first, so the group consultation stored with the later time
 * comes first. AppConfig.ownerId is a static field. The test saves its value when the instance is
 * created and restores it after the test, along with clearing the current user.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The user's consultations are listed newest first from the local store, and a tapped one
 * opens its chat: a group consultation in the group chat, another in the initiator's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    /**
     * Inserts only when no record with this id exists, so an existing row is kept. sessionID is
     * the id as text, and nickName is built from the id.
     */
    private static void store(long id, int groupType, long time) throws Exception {
        ImConsultation c = new ImConsultation();
        c.id = id;
        c.sessionID = "" + id;
        c.groupType = groupType;
        c.nickName = "Dr " + id;
        c.recentMessageTime = time;
        if (ImSqlManager.getInstance().getConsultationInfoById(id) == null) {
            ImSqlManager.getInstance().insertConsultationInfo(c);
        }
    }

    /**
     * JUnit creates a new instance for each test, so this captures the value from before that
     * test, and endSession restores it.
     */
    private final long ownerBefore = AppConfig.ownerId;

    @After
    public void endSession() {
        AppConfig.ownerId = ownerBefore;
        UserSession.setCurrentUser(null);
    }

    @Test
    public void theNewestConsultationComesFirstAndEachOpensItsChat() throws Exception {
        // the user's IM session, as the SDK's login sets it
        AppConfig.ownerId = 8;
        UserSession.setCurrentUser(new UserInfo("u8", 8L));
        // With times 1000 and 2000, consultation 82 is newer, so it is expected at index 0 and 81
        // at index 1.
        store(81, 0, 1000);
        store(82, 104, 2000);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatNavigator.openChatList(from);
        Activity host = HostRun.follow(from);
        ConversationListFragment list = HostRun.hosted(host);
        assertEquals(2, list.conversations.size());
        assertEquals(82, list.conversations.get(0).id);
        // With two rows present, the empty-list view must be GONE.
        assertEquals(View.GONE, host.findViewById(R.id.vEmptyConversation).getVisibility());

        ListView rows = (ListView) host.findViewById(R.id.vConversationLv);
        // Item click positions include header views, so the first data row sits at position
        // headers, not 0.
        int headers = rows.getHeaderViewsCount();
        shadowOf(rows).performItemClick(headers);
        Intent group = shadowOf(host).getNextStartedActivity();
        // The first row is consultation 82 with groupType 104. It opens ChatDetailFragment with
        // the whole consultation under "conversation".
        assertEquals(ChatDetailFragment.class, group.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(82, ((ImConsultation) group.getSerializableExtra("conversation")).id);
        shadowOf(rows).performItemClick(headers + 1);
        Intent chat = shadowOf(host).getNextStartedActivity();
        // The second row is consultation 81 with groupType 0. It opens the initiator chat with the
        // current user's id 8 as applicantid.
        assertEquals(InitiatorChatDetailFragment.class, chat.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(8L, chat.getLongExtra("applicantid", 0));
    }
}
