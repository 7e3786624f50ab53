/*
 * Drives the friend-request page against stubbed backend replies. The list comes from
 * /1/friend/message/list, and a tapped row starts the friend card for result. The card's ignore
 * control posts /1/friend/message/ignore, and the card's result, handed back to the host, drops
 * that row from requestList. The second test confirms the clear dialog, which posts
 * /1/friend/message/clean and should leave an empty list with loadingFailLayout shown. Replies are
 * stubbed before the page opens, ahead of the requests they answer.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Friend requests; a tap opens the card, an ignored request leaves the list, clear empties it. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    /**
     * Two pending requests, both with isFriend 0. Row 0 is friend 5 with message m5 and row 1 is
     * friend 6 with m6, so a tap on position 1 must carry "6" and "m6".
     */
    private static final String REQUESTS = "[{\"friendUserId\":\"5\",\"messageId\":\"m5\",\"name\":\"Dr Zhou\",\"isFriend\":0},"
            + "{\"friendUserId\":\"6\",\"messageId\":\"m6\",\"name\":\"Dr Qian\",\"isFriend\":0}]";

    /**
     * JUnit runs this once, before any test in the class, which is why the method must be static.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    /**
     * JUnit runs this after each test, failed ones included, so HostRun and BackendStub are reset
     * before the next test stubs its own replies.
     */
    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    /**
     * CircleNavigator needs an activity to start from, so a plain Activity is built only to launch
     * the request page; HostRun.follow is then handed that launcher.
     */
    private static Activity openRequests() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CircleNavigator.startNoticeList(from);
        return HostRun.follow(from);
    }

    @Test
    public void aTappedRequestOpensItsCardAndAnIgnoredOneLeavesTheList() {
        BackendStub.put("POST", "/1/friend/message/list", 200, REQUESTS);
        Activity host = openRequests();
        FriendRequestFragment requests = HostRun.hosted(host);
        // The adapter is checked only after the list reply has been handled, so counting rows
        // before this wait would not see the two requests.
        HostRun.waitFor(() -> requests.requestAdapter != null);
        assertEquals(2, requests.requestListView.getAdapter().getCount());

        // The clicked view is null and both position and id are 1, which selects the second
        // request, friend 6.
        requests.requestListView.performItemClick(null, 1, 1);
        // The card is started for result; keeping its intent lets the host receive the card's
        // result for that same intent later.
        Intent card = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(FriendInfoFragment.class, card.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals("6", card.getStringExtra("friend_info"));
        assertEquals("m6", card.getStringExtra("message_id"));

        // the card's 忽略 ignores the request on the server and hands it back to the list
        BackendStub.put("POST", "/1/friend/message/ignore", 200, "");
        Activity opened = HostRun.open(card);
        ViewGroup ignore = (ViewGroup) opened.findViewById(R.id.cancelBtn);
        assertEquals("忽略", ((TextView) ignore.getChildAt(0)).getText().toString());
        ignore.performClick();
        HostRun.waitFor(opened::isFinishing);
        assertEquals("m6", HostRun.request("/1/friend/message/ignore").params().get("messageId"));
        // Passes the card's own result code and intent to the host, as happens when a
        // started-for-result activity finishes; requestList is checked only after this step.
        shadowOf(host).receiveResult(card, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        // Two requests minus the ignored m6 leaves one, which must be friend 5.
        assertEquals(1, requests.requestList.size());
        assertEquals("5", requests.requestList.get(0).friendUserId);
    }

    @Test
    public void clearingAfterConfirmEmptiesTheListAndShowsTheEmptyState() {
        BackendStub.put("POST", "/1/friend/message/list", 200, REQUESTS);
        BackendStub.put("POST", "/1/friend/message/clean", 200, "");
        Activity host = openRequests();
        FriendRequestFragment requests = HostRun.hosted(host);
        HostRun.waitFor(() -> requests.requestAdapter != null);
        // While rows are listed, loadingFailLayout is GONE; after the clear it must turn VISIBLE,
        // so it also serves as the empty state.
        assertEquals(View.GONE, requests.loadingFailLayout.getVisibility());

        // On this page vRightLayout opens the clear confirmation read back from ShadowAlertDialog.
        host.findViewById(R.id.vRightLayout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list empties only after the clean reply is handled, hence the wait before checking
        // the adapter and the empty state.
        HostRun.waitFor(() -> requests.requestList.isEmpty());
        assertEquals(0, requests.requestListView.getAdapter().getCount());
        assertEquals(View.VISIBLE, requests.loadingFailLayout.getVisibility());
    }
}
