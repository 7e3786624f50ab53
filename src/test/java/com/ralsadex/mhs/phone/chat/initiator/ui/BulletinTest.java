/*
 * Stores one bulletin for user 7 in ImSqlManager, opens the bulletin list through ChatNavigator,
 * and taps the only row. It then opens the detail screen from the intent that tap queued. The
 * bulletin's content is a JSON string whose msg and doctor.name fields the detail view is expected
 * to show. Showing the detail is expected to mark the stored bulletin read. The current user is
 * cleared after the test.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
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

/** The user's group bulletins are listed, and a tapped one opens its detail, read. */
@RunWith(RobolectricTestRunner.class)
public class BulletinTest {

    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    @Test
    public void aTappedBulletinOpensItsDetail() throws Exception {
        // User id 7 matches the owner passed to insertBulletin below, so the list opened for this
        // user is expected to hold the bulletin.
        UserSession.setCurrentUser(new UserInfo("u7", 7L));
        ChatMessage bulletin = new ChatMessage();
        bulletin.setMsgId("b1");
        bulletin.sessionId = "g1";
        bulletin.setContent("{\"msg\":\"Clinic closed on Monday\",\"doctor\":{\"name\":\"Dr Li\"}}");
        // Deleting by message id first keeps the row count at one if b1 is already stored.
        ImSqlManager.getInstance().deleteBulletinById("b1");
        ImSqlManager.getInstance().insertBulletin(bulletin, 7);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatNavigator.openBulletinList(from);
        Activity host = HostRun.follow(from);
        ListView list = (ListView) host.findViewById(R.id.vBulletinList);
        // Exactly one row means the list holds only the bulletin stored above.
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(BulletinDetailFragment.class, next.getSerializableExtra(ParamKeys.CLASS_KEY));
        // The detail is built from the queued intent, which names BulletinDetailFragment as its
        // class extra.
        Activity detail = HostRun.open(next);
        assertEquals("Dr Li", ((TextView) detail.findViewById(R.id.vChatName)).getText().toString());
        assertEquals("Clinic closed on Monday", ((TextView) detail.findViewById(R.id.vChatMsg)).getText().toString());
        // isRead is expected to be 1 once the detail has been shown.
        assertEquals(1, ImSqlManager.getInstance().getBulletinByMsgId("b1").isRead);
    }
}
