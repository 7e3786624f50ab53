/*
 * Checks that a friend-detail intent carrying friend id "7" under friend_info ends with a
 * FriendInfoFragment in R.id.container. It is checked on two routes: sent straight to
 * WrapperFriendsDetailActivity, and resolved through WrapperActionActivity by its action. Both
 * tests build the intent with friendDetail and check it with assertHostsFriendCard, so the route
 * is the only difference between them.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActionActivity;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendDetailHostTest {

    private static Intent friendDetail() {
        return new Intent(DoctorNavigator.ACTION_FRIEND_DETAIL).putExtra("friend_info", "7");
    }

    private static void assertHostsFriendCard(Activity host) {
        // instanceof is false for null, so a container with no fragment in it fails the same way
        // as one holding a different fragment.
        assertTrue(host.getFragmentManager().findFragmentById(R.id.container) instanceof FriendInfoFragment);
    }

    @Test
    public void theFriendsDetailActivityHostsTheFriendCard() {
        // setClass makes the intent explicit but keeps the action and extra, so this activity gets
        // the same intent that the action route delivers.
        Intent intent = friendDetail().setClass(org.robolectric.RuntimeEnvironment.getApplication(), WrapperFriendsDetailActivity.class);
        assertHostsFriendCard(Robolectric.buildActivity(WrapperFriendsDetailActivity.class, intent).setup().get());
    }

    @Test
    public void theFriendsDetailActionHostsTheFriendCard() {
        assertHostsFriendCard(Robolectric.buildActivity(WrapperActionActivity.class, friendDetail()).setup().get());
    }
}
