/*
 * Checks the create-group flow end to end. It starts the add-group-member screen from a bare
 * activity, follows the started intent into its host and works against stubbed friend-list and
 * create answers. The test checks the ids sent for the checked friends, that the returned group is
 * stored in the local IM database, and that its group chat opens with the composed title. The
 * backend starts once per class, and after each test the process state is forgotten before the
 * stub is reset.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalroza.im.database.ImDao;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Create a group by picking friends; the new group is stored and its chat opens. */
@RunWith(RobolectricTestRunner.class)
public class AddGroupMemberTest {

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
    public void theCheckedFriendsFormANewGroupWhoseChatOpens() {
        HostRun.bindUserService(true);
        // Three friends with user ids 1, 2 and 3, so the list must show three rows before any tap.
        BackendStub.put("POST", "/1/friend/list", 200,
                "[{\"friendUserId\":\"1\",\"name\":\"Anna\"},{\"friendUserId\":\"2\",\"name\":\"Bob\"},{\"friendUserId\":\"3\",\"name\":\"Cai\"}]");
        // The create answer names push group g400 and gives memberCount 3 while listing two
        // members; the title check uses memberCount.
        BackendStub.put("POST", "/1/discuss_group/create", 200,
                "{\"id\":40,\"name\":\"Anna,Cai\",\"pushGroupId\":\"g400\",\"memberCount\":3,\"memberVoList\":[{\"userId\":1,\"name\":\"Anna\"},{\"userId\":3,\"name\":\"Cai\"}]}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CircleNavigator.startAddGroupMember(from);
        Activity host = HostRun.follow(from);
        ListView rows = (ListView) host.findViewById(R.id.country_lvcountry);
        HostRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);

        rows.performItemClick(null, 0, 0); // Anna
        rows.performItemClick(null, 2, 2); // Cai
        // vMassSend submits the checked rows, and the screen finishes once the group is created.
        host.findViewById(R.id.vMassSend).performClick();
        HostRun.waitFor(host::isFinishing);

        // Rows 0 and 2 map to user ids 1 and 3, joined by a comma with no space.
        assertEquals("1,3", HostRun.request("/1/discuss_group/create").params().get("friendUserIds"));
        assertTrue(ImDao.getInstance().hasGroup("g400"));
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals("g400", chat.getStringExtra("GROUPID"));
        // The title is the group name followed by memberCount in parentheses: name plus 3 gives
        // Anna,Cai(3).
        assertEquals("Anna,Cai(3)", chat.getStringExtra("TITLE"));
    }
}
