/*
 * Tests the room card opened by RoomLauncher.openRoomJoin. openCard builds a room with id 31 and a
 * given status and launches the card from a headless fragment. A successful join posts the room
 * id, then refreshes the room list and closes the card. A refused join shows a failure toast,
 * keeps the card open and skips the refresh. A card for a room with status 2 shows neither the add
 * button nor the cancel button.
 */
package com.ralsadex.fortunedrpro.msg.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A room card, and asking to join it. */
@RunWith(RobolectricTestRunner.class)
public class RoomJoinTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    /**
     * The status is the only varying input: null and 1 leave the add button clickable, while 2
     * hides both buttons.
     */
    private static Activity openCard(Integer status) {
        Room room = new Room();
        room.id = 31L;
        room.name = "Cardiology online";
        room.creatorName = "Dr Wang";
        room.status = status;
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment caller = new Fragment();
        from.getFragmentManager().beginTransaction().add(caller, "caller").commitNow();
        RoomLauncher.openRoomJoin(caller, room);
        return HostRun.follow(from);
    }

    @Test
    public void askingToJoinSendsTheRoomIdThenRefreshesTheRoomAndCloses() {
        // Join answers 200 with an empty body, and the list reply returns room 31 with status 2,
        // for the refresh that follows.
        BackendStub.put("POST", "/1/online_dept/doctor", 200, "");
        BackendStub.put("POST", "/1/online_dept/list", 200, "[{\"id\":31,\"name\":\"Cardiology online\",\"status\":2}]");
        Activity host = openCard(null);
        RoomJoinFragment card = HostRun.hosted(host);
        assertEquals("Cardiology online", ((android.widget.TextView) host.findViewById(R.id.vName)).getText().toString());

        host.findViewById(R.id.vAddBtn).performClick();
        // Closing comes last in the success path, so once the card is finishing, both requests and
        // the toast can be checked.
        HostRun.waitFor(host::isFinishing);

        BackendStub.Request join = HostRun.request("/1/online_dept/doctor");
        assertEquals("31", join.params().get("id"));
        assertEquals("0", join.params().get("type"));
        // The list refresh follows a successful join.
        assertTrue(HostRun.requested("/1/online_dept/list"));
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        // After the refresh, the card's room is still id 31.
        assertEquals(31L, card.room.id.longValue());
    }

    @Test
    public void aRefusedJoinKeepsTheCardOpenAndAnAnsweredRequestHidesTheButtons() {
        // The 403 reply makes the join fail.
        BackendStub.put("POST", "/1/online_dept/doctor", 403, "{}");
        Activity host = openCard(1);
        host.findViewById(R.id.vAddBtn).performClick();
        HostRun.waitFor(() -> "加入失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加入失败", ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
        // No refresh is requested when the join fails.
        assertFalse(HostRun.requested("/1/online_dept/list"));

        // A second card is opened in the same test on a new host activity, this time with status
        // 2.
        Activity pending = openCard(2);
        assertEquals(View.GONE, pending.findViewById(R.id.vAddBtn).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.vCancleBtn).getVisibility());
    }
}
