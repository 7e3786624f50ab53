/*
 * Opens the group list through CircleNavigator and HostRun.follow against a stubbed two-group
 * answer. It checks that tapping a row writes that group to the IM database before the group chat
 * starts with its push group id and plain name. It also checks that the add button carries its
 * label and opens the add-doctor screen. The backend starts once per class, and the process state
 * and stub are reset after each test.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalroza.im.database.ImDao;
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

/** My groups; a tap stores the group locally and opens its chat; 添加好友 opens the add-friend hub. */
@RunWith(RobolectricTestRunner.class)
public class CircleGroupListTest {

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
     * Starts the list from a bare activity, follows the started intent into its host and returns
     * the hosted fragment, as a launch through the navigator would.
     */
    private static CircleGroupListFragment openGroups() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CircleNavigator.startCircleGroupList(from);
        return HostRun.hosted(HostRun.follow(from));
    }

    @Test
    public void aTappedGroupIsStoredAndItsChatOpens() {
        // Two groups, g100 and g200, with member counts 3 and 5.
        BackendStub.put("POST", "/1/discuss_group/list", 200,
                "[{\"name\":\"Heart team\",\"pushGroupId\":\"g100\",\"memberCount\":3},{\"name\":\"Night shift\",\"pushGroupId\":\"g200\",\"memberCount\":5}]");
        CircleGroupListFragment groups = openGroups();
        // Waits for groupAdapter to be set, then counts through the list view's own adapter, which
        // must hold both groups.
        HostRun.waitFor(() -> groups.groupAdapter != null);
        assertEquals(2, groups.groupListView.getAdapter().getCount());

        // Position 1 is the second group, so g200 must be stored locally and its chat opened.
        groups.groupListView.performItemClick(null, 1, 1);
        assertTrue(ImDao.getInstance().hasGroup("g200"));
        Intent chat = shadowOf(groups.getActivity()).getNextStartedActivity();
        assertEquals(GroupChatFragment.class, chat.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals("g200", chat.getStringExtra("GROUPID"));
        // Unlike the new-group chat, this title has no member count appended: Night shift, not
        // Night shift(5).
        assertEquals("Night shift", chat.getStringExtra("TITLE"));

        // The label is the first child of addBtn, while the click goes to the container itself.
        ViewGroup add = (ViewGroup) groups.getView().findViewById(R.id.addBtn);
        assertEquals("添加好友", ((TextView) add.getChildAt(0)).getText().toString());
        add.performClick();
        assertEquals(AddDoctorFragment.class, shadowOf(groups.getActivity()).getNextStartedActivity().getSerializableExtra(ParamKeys.CLASS_KEY));
    }
}
