/*
 * Hosts the circle fragment for a logged-in user with a stubbed friend count. It checks the count
 * label and that two unhandled buttons stay hidden. It then clicks each shortcut and reads the
 * fragment class carried by the next started intent. The backend starts once per class, and the
 * process state and stub are reset after each test.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.same.SameFragment;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The circle tab shows the friend count, and its shortcuts open the friends, search and same-department pages. */
@RunWith(RobolectricTestRunner.class)
public class CircleDoctorTest {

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
    public void theFriendCountShowsAndTheShortcutsOpenTheirPages() {
        HostRun.bindUserService(true);
        // A count of 12 must show as 12 with the 人 suffix.
        BackendStub.put("POST", "/1/friend/count", 200, "{\"count\":12}");
        CircleDoctorFragment circle = HostRun.hosted(HostRun.host(CircleDoctorFragment.class, null));
        Activity host = circle.getActivity();
        // Waits on the fragment's own memberCountView; the next line reads textView10 from the
        // layout, so the field must be bound to that view.
        HostRun.waitFor(() -> "12人".contentEquals(circle.memberCountView.getText()));
        assertEquals("12人", ((TextView) host.findViewById(R.id.textView10)).getText().toString());
        // the 医生好友 and 群聊 buttons, which nothing handles, do not show; the 医生好友 row below does the job
        assertFalse(host.findViewById(R.id.button1).isShown() || host.findViewById(R.id.button2).isShown());

        // getNextStartedActivity removes the intent it returns, so each check right after a click
        // sees only what that click started.
        host.findViewById(R.id.relayout0).performClick();
        assertEquals(CircleFriendsFragment.class, shadowOf(host).getNextStartedActivity().getSerializableExtra(ParamKeys.CLASS_KEY));
        host.findViewById(R.id.searchBtn).performClick();
        assertEquals(FriendSearchFragment.class, shadowOf(host).getNextStartedActivity().getSerializableExtra(ParamKeys.CLASS_KEY));
        host.findViewById(R.id.textView2).performClick();
        assertEquals(SameFragment.class, shadowOf(host).getNextStartedActivity().getSerializableExtra(ParamKeys.CLASS_KEY));
    }
}
