/*
 * Exercises the room editor end to end under Robolectric, with the backend stub answering the
 * modify and list calls. A cached room is written into shared preferences, and the editor is
 * opened for a result from a fragment on a bare activity. On a successful save the test checks the
 * posted id and brief, RESULT_OK, and the refreshed room in the user cache. A 400 reply must leave
 * the editor open with a toast. The stub backend starts once per class, and each test clears
 * process state and stub routes afterwards.
 */
package com.ralsadex.fortunedrpro.msg.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.widget.EditText;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Edit the doctor's room; the saved room is fetched again before the page closes. */
@RunWith(RobolectricTestRunner.class)
public class RoomModifyTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        // Forgetting process state after each test keeps cached user data from one test out of the
        // next, and reset drops the canned replies.
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    /**
     * Writes the cached room with commit(), which is synchronous, so the editor can read it as
     * soon as it is created. The editor is launched with request code 3 from a fragment, and the
     * method returns the activity that launch started.
     */
    private static Activity openEditor() {
        // the room the app cached when it last listed the doctor's rooms
        RuntimeEnvironment.getApplication().getSharedPreferences("RoomInfo", Context.MODE_PRIVATE).edit()
                .putString("object", "{\"id\":31,\"name\":\"Heart room\",\"brief\":\"Old brief\"}").commit();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment manager = new Fragment();
        // commitNow attaches the fragment at once, so it already has an activity when the launcher
        // uses it.
        from.getFragmentManager().beginTransaction().add(manager, "manager").commitNow();
        RoomLauncher.openRoomInfoForResult(manager, null, 3);
        return HostRun.follow(from);
    }

    @Test
    public void theNewBriefIsSavedAndTheCachedRoomRefreshed() {
        BackendStub.put("POST", "/1/online_dept/modify", 200, "");
        // Only this list reply carries the new brief, so the last assertion passes only if the
        // room list is fetched again after the modify call.
        BackendStub.put("POST", "/1/online_dept/list", 200, "[{\"id\":31,\"name\":\"Heart room\",\"brief\":\"Open on Sundays\"}]");
        Activity host = openEditor();
        EditText brief = (EditText) host.findViewById(R.id.vRoomBrief);
        assertEquals("Old brief", brief.getText().toString());
        assertEquals("科室地址", ((EditText) host.findViewById(R.id.vRoomAddr)).getHint().toString());
        assertTrue(host.findViewById(R.id.vHeadLike).getHeight() > 0); // the room's icon, tapped to change it

        brief.setText("Open on Sundays");
        host.findViewById(R.id.vSave).performClick();
        // Saving is asynchronous, so the test blocks until the editor finishes itself before it
        // inspects the request and result.
        HostRun.waitFor(host::isFinishing);

        BackendStub.Request modify = HostRun.request("/1/online_dept/modify");
        // Id 31 comes from the cached room seeded in openEditor, not from anything typed.
        assertEquals("31", modify.params().get("id"));
        assertEquals("Open on Sundays", modify.params().get("brief"));
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertEquals("Open on Sundays", UserInfoCache.getInstance(host).getRoomInfo().brief);
    }

    @Test
    public void aRefusedEditKeepsThePageOpen() {
        BackendStub.put("POST", "/1/online_dept/modify", 400, "{}");
        Activity host = openEditor();
        host.findViewById(R.id.vSave).performClick();
        // The toast appears after the backend replies, so the test waits for that text instead of
        // asserting right after the click.
        HostRun.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
    }
}
