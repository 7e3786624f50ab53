/*
 * Checks the friend list without a backend. It starts the list through CircleNavigator, builds the
 * WrapperActivity from the started intent, and hands friends straight to FriendListResultCallback.
 * The checks cover the initial-letter ordering, the SessionInfo carried by a tapped row's chat
 * intent, and that a non-200 code leaves the list empty.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.jalroza.messaging.model.SessionInfo;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.fortunedrpro.view.sortlistview.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * No backend, HostRun or reset hooks are declared, since each test supplies its friend data to the
 * callback directly.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleFriendsTest {

    /**
     * Gives each friend a voip id of the user id with a v prefix, so user 2 gets v2 and the chat
     * intent can be traced to the tapped friend.
     */
    private static SortModel friend(String name, String userId) {
        SortModel m = new SortModel();
        m.setName(name);
        m.setFriendUserId(userId);
        m.setVoipId("v" + userId);
        return m;
    }

    @Test
    public void friendsAreSortedByPinyinAndATapOpensTheChatOfThatFriend() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CircleNavigator.startFriendList(from);
        Intent open = shadowOf(from).getNextStartedActivity();
        WrapperActivity host = Robolectric.buildActivity(WrapperActivity.class, open).setup().get();
        // Idles the main looper so pending fragment work finishes before the fragment is found by
        // the container id.
        shadowOf(Looper.getMainLooper()).idle();
        CircleFriendsFragment fragment = (CircleFriendsFragment) host.getFragmentManager().findFragmentById(R.id.container);

        List<SortModel> friends = new ArrayList<SortModel>();
        // Added out of order, so the adapter must re-sort them: the first row must carry letter A,
        // the last letter Z, and the remaining name sits between.
        friends.add(friend("张伟", "3"));
        friends.add(friend("Anna", "1"));
        friends.add(friend("李娜", "2"));
        // Code 200 fills the list; the other test passes 201 with the same kind of data.
        new FriendListResultCallback(fragment).onResult(200, friends);

        ListView rows = (ListView) fragment.friendsList.findViewById(R.id.country_lvcountry);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("A", ((SortModel) rows.getAdapter().getItem(0)).getLetter());
        assertEquals("李娜", ((SortModel) rows.getAdapter().getItem(1)).getName());
        assertEquals("Z", ((SortModel) rows.getAdapter().getItem(2)).getLetter());

        // the row position indexes the fragment's own list: the second row is Li Na (user 2)
        rows.performItemClick(null, 1, 1);
        // The chat intent carries a SessionInfo under doctor_circleMsg, and its friend and voip
        // ids must come from the second sorted row.
        Intent chat = shadowOf(host).getNextStartedActivity();
        SessionInfo session = (SessionInfo) chat.getSerializableExtra("doctor_circleMsg");
        assertEquals("2", session.friendUserId);
        assertEquals("v2", session.voipId);
    }

    @Test
    public void aNonOkAnswerLeavesTheListAsItWas() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CircleNavigator.startFriendList(from);
        WrapperActivity host = Robolectric.buildActivity(WrapperActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        CircleFriendsFragment fragment = (CircleFriendsFragment) host.getFragmentManager().findFragmentById(R.id.container);
        List<SortModel> friends = new ArrayList<SortModel>();
        friends.add(friend("Anna", "1"));
        // Even 201, a 2xx code in HTTP, must leave the list unchanged.
        new FriendListResultCallback(fragment).onResult(201, friends);
        ListView rows = (ListView) fragment.friendsList.findViewById(R.id.country_lvcountry);
        // Zero rows, and the adapter already exists before any successful result has arrived.
        assertEquals(0, rows.getAdapter().getCount());
    }
}
