/*
 * Searches the contact page for "Zhou" against a stubbed /1/friend/name/search reply that holds
 * one friend and one group. It then checks that both land in a single list and that each row
 * starts its own chat. The friend row must start an activity whose doctor_circleMsg SessionInfo
 * has the friend's id and voipId, and must also store the member in ImDao. The group row must
 * start GroupChatFragment with GROUPID set and store the group in ImDao.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalroza.im.database.ImDao;
import com.jalroza.messaging.model.SessionInfo;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.chat.doctor.ui.GroupChatFragment;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search friends and groups; a friend opens the doctor chat, a group its group chat. */
@RunWith(RobolectricTestRunner.class)
public class FriendSearchTest {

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
    public void friendsAndGroupsAreFoundAndEachOpensItsChat() {
        // One friend and one group give two rows: position 0 is Dr Zhou from friendList and
        // position 1 is the team from groupList.
        BackendStub.put("POST", "/1/friend/name/search", 200,
                "{\"friendList\":[{\"friendUserId\":\"5\",\"name\":\"Dr Zhou\",\"voipId\":\"v5\"}],"
                        + "\"groupList\":[{\"name\":\"Zhou's team\",\"pushGroupId\":\"g300\",\"memberCount\":4}]}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CircleNavigator.startContactSearch(from);
        Activity host = HostRun.follow(from);
        FriendSearchFragment search = HostRun.hosted(host);

        ((TextView) host.findViewById(R.id.vSearchText)).setText("Zhou");
        // imageView1 sends the search; the request must carry the typed text under name.
        host.findViewById(R.id.imageView1).performClick();
        HostRun.waitFor(() -> search.friendAdapter != null);
        assertEquals("Zhou", HostRun.request("/1/friend/name/search").params().get("name"));
        assertEquals(2, search.friendsListView.getAdapter().getCount());

        search.friendsListView.performItemClick(null, 0, 0);
        Intent doctorChat = shadowOf(host).getNextStartedActivity();
        assertEquals("5", ((SessionInfo) doctorChat.getSerializableExtra("doctor_circleMsg")).friendUserId);
        assertEquals("v5", ((SessionInfo) doctorChat.getSerializableExtra("doctor_circleMsg")).voipId);
        // The reply gave the id as the string "5", yet the member is looked up by the number 5, so
        // the stored record keys on the numeric id.
        assertEquals("v5", ImDao.getInstance().getMemberByUserId(5).voipId);

        // getNextStartedActivity removes the intent it returns, so the next call returns the group
        // chat, not the doctor chat again.
        search.friendsListView.performItemClick(null, 1, 1);
        Intent groupChat = shadowOf(host).getNextStartedActivity();
        assertEquals(GroupChatFragment.class, groupChat.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals("g300", groupChat.getStringExtra("GROUPID"));
        assertTrue(ImDao.getInstance().hasGroup("g300"));
    }
}
