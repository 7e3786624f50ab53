/*
 * Builds RoomIndexFragment in STATE_JOIN inside a plain activity's content view and checks its two
 * buttons. vFuckBtn starts the create-room page and vFuckJoin starts the search page. Each target
 * is identified by the fragment class the intent carries under ParamKeys.CLASS_KEY.
 */
package com.ralsadex.fortunedrpro.msg.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.ParamKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomIndexTest {

    @Test
    public void withNoRoomToJoinTheMainButtonCreatesOneAndTheOtherSearches() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RoomIndexFragment index = new RoomIndexFragment(RoomIndexFragment.STATE_JOIN);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, index).commitNow();
        // Idling runs the work the commit posted before the views are clicked.
        shadowOf(Looper.getMainLooper()).idle();

        index.getView().findViewById(R.id.vFuckBtn).performClick();
        // getNextStartedActivity removes the intent it returns, so the second call below sees only
        // the search intent.
        Intent create = shadowOf(host).getNextStartedActivity();
        assertEquals(CreateRoomFragment.class, create.getSerializableExtra(ParamKeys.CLASS_KEY));

        index.getView().findViewById(R.id.vFuckJoin).performClick();
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(RoomSearchFragment.class, search.getSerializableExtra(ParamKeys.CLASS_KEY));
    }
}
