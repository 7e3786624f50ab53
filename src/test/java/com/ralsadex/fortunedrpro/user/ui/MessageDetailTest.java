/*
 * Stores a type-4 push message with mid 501 in PushMessageDb, opens its detail page through
 * PageNavigator, and checks that pressing OK finishes the page and marks the stored row done.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.db.cache.PushMessageDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A system message opens in its own screen, and confirming it marks the stored message done. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest {

    @Test
    public void confirmingAMessageMarksItDone() {
        Application app = RuntimeEnvironment.getApplication();
        PushMessageDb db = new PushMessageDb(app);
        db.insertMessage(PushMessageDb.MESSAGE_TYPE_4, 0, 501, "please review", null);
        // The record's _id is needed for launching the detail page along with the mid.
        PushMessageDb.MessageRecord stored = db.findMessageByMid(501);

        PageNavigator.launchMessageDetail(app, "System", System.currentTimeMillis(), "please review",
                PushMessageDb.MESSAGE_TYPE_4, stored._id, 501);
        // launchMessageDetail only starts an activity, so its intent is taken from the shadow
        // application and built into a real activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        UserCenterMessageDetail detail = Robolectric.buildActivity(UserCenterMessageDetail.class, intent).setup().get();
        assertEquals("please review", ((TextView) detail.findViewById(R.id.vMsg)).getText().toString());

        detail.findViewById(R.id.vBtnOk).performClick();

        assertTrue(detail.isFinishing());
        // Reads the row again by mid, since the record fetched before the click is an earlier
        // snapshot.
        assertEquals(PushMessageDb.STATUS_DONE, db.findMessageByMid(501).status);
        // Closes the database opened by this test.
        db.close();
    }
}
