/*
 * Opens a discussion group's management page the way its chat does, through
 * DoctorNavigator.openGroupManager hosted in WrapperActionActivity, as doctor 7, who created the
 * group. The grid holds the members followed by an add tile and a remove tile. Tapping the remove
 * tile toggles an edit mode in which tapping a member marks them for removal. vRightLayout saves.
 * savedAfterAFailedSave makes one save fail with a 500 and then saves again, and is used to show
 * that both GroupManagerInfoFragment2 and GroupManagerDetailFragment send a pending removal again.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalroza.im.database.ImDao;
import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActionActivity;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.mhs.phone.chat.doctor.ui.NewCaseFileTest;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A group chat's management page through its action; the creator renames the group. A failed save keeps its edits. */
@RunWith(RobolectricTestRunner.class)
public class GroupManagerTest {

    /**
     * JUnit runs this once, before any test in the class, which is why it is static.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    /**
     * JUnit runs this after each test, failed ones included, so no stub or hosted process state is
     * carried into the next test.
     */
    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    @Test
    public void theCreatorSeesAddAndRemoveAndARenameIsSavedAndStored() throws Exception {
        BackendStub.put("POST", "/1/discuss_group/modify", 200, "");
        GroupManagerInfoFragment2 manager = openAsCreator();
        Activity host = manager.getActivity();

        // The detail request has already gone out by the time openAsCreator returns, so it can be
        // checked here for the group id passed to openGroupManager.
        assertEquals("g500", HostRun.request("/1/discuss_group/detail/by_conect_group").params().get("groupId"));
        // Adapter positions are 0 for doctor 7, 1 for doctor 8, 2 for the add tile and 3 for the
        // remove tile; the member taps below rely on this order.
        assertEquals(4, manager.memberGrid.getAdapter().getCount()); // two members, add, remove
        // the controls say what they do: the top one quits the group, the row opens the department
        assertEquals("退出群组", ((TextView) ((ViewGroup) host.findViewById(R.id.addBtn)).getChildAt(0)).getText().toString());
        assertEquals("科室", ((TextView) ((ViewGroup) host.findViewById(R.id.relayout0)).getChildAt(0)).getText().toString());
        // the add tile shows green and the remove tile red, so the two are told apart
        int add = NewCaseFileTest.pixel(manager.memberGrid.getChildAt(2).findViewById(R.id.dcImageView));
        int remove = NewCaseFileTest.pixel(manager.memberGrid.getChildAt(3).findViewById(R.id.dcImageView));
        assertTrue(Color.green(add) > Color.red(add) + 64 && Color.red(remove) > Color.green(remove) + 64);
        // the remove tile's edit mode marks each member but the creator, and leaves again on a second tap
        manager.memberGrid.performItemClick(null, 3, 3);
        HostRun.idle();
        // Child 0 is doctor 7, the creator, whose removal mark stays hidden; child 1, doctor 8,
        // must have a mark the user can reach.
        assertFalse(manager.memberGrid.getChildAt(0).findViewById(R.id.vDoctorDelPoint).isShown());
        assertTrue(HostRun.reachable(manager.memberGrid.getChildAt(1).findViewById(R.id.vDoctorDelPoint)));
        // A second tap on the remove tile leaves edit mode before the rename, so the save that
        // follows carries only the new name.
        manager.memberGrid.performItemClick(null, 3, 3);
        EditText name = (EditText) host.findViewById(R.id.titleEditText);
        assertEquals("Heart team", name.getText().toString());

        name.setText("Heart team B");
        // The page finishes once the modify reply succeeds, so waiting on isFinishing waits for
        // the whole save.
        host.findViewById(R.id.vRightLayout).performClick();
        HostRun.waitFor(host::isFinishing);
        BackendStub.Request modify = HostRun.request("/1/discuss_group/modify");
        assertEquals("g500", modify.params().get("pushGroupId"));
        assertEquals("Heart team B", modify.params().get("name"));
        // The group that openAsCreator put in ImDao must carry the new name too, so the local copy
        // follows the server save.
        assertEquals("Heart team B", ImDao.getInstance().getGroup("g500").name);
    }

    /** Doctor 7 opens the management page of his group g500 (himself and doctor 8) from its chat. */
    private static GroupManagerInfoFragment2 openAsCreator() throws Exception {
        HostRun.bindUserService(true); // doctor 7
        BackendStub.put("POST", "/1/discuss_group/detail/by_conect_group", 200,
                "{\"id\":50,\"name\":\"Heart team\",\"pushGroupId\":\"g500\",\"creatorId\":7,\"memberCount\":2,"
                        + "\"memberVoList\":[{\"userId\":7,\"name\":\"Dr Li\",\"headPortrait\":\"a\"},{\"userId\":8,\"name\":\"Dr Wang\",\"headPortrait\":\"b\"}]}");
        // Storing the group in ImDao before the page opens gives the save a local record to
        // update, which is checked at the end of the rename test.
        com.jalroza.messaging.model.GroupInfo stored = new com.jalroza.messaging.model.GroupInfo();
        stored.pushGroupId = "g500"; // as the group chat stored it
        stored.name = "Heart team";
        ImDao.getInstance().insertGroup(stored);
        // openGroupManager takes a Fragment, so an empty one is added to a plain activity with
        // commitNow, which attaches it before the call; the intent it starts is then read back.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment groupChat = new Fragment();
        chat.getFragmentManager().beginTransaction().add(groupChat, "chat").commitNow();
        DoctorNavigator.openGroupManager(groupChat, "g500");
        Intent open = shadowOf(chat).getNextStartedActivity();
        // The started intent is copied and aimed at WrapperActionActivity with its action and
        // extras kept, so the page is hosted as the action route hosts it.
        Activity host = HostRun.open(new Intent(open).setClass(chat, WrapperActionActivity.class));
        GroupManagerInfoFragment2 manager = HostRun.hosted(host);
        // The grid is filled from the detail reply, so nothing about memberAdapter or memberGrid
        // is checked before it exists.
        HostRun.waitFor(() -> manager.memberAdapter != null);
        return manager;
    }

    @Test
    public void aRemovalWhoseSaveFailedIsSentAgainOnTheNextSave() throws Exception {
        GroupManagerInfoFragment2 manager = openAsCreator();
        manager.memberGrid.performItemClick(null, 3, 3); // edit mode
        manager.memberGrid.performItemClick(null, 1, 1); // doctor 8 goes

        // With doctor 8 marked, the removal must still be in deleteMemberIds on the save that
        // follows a failed one.
        assertEquals("8", savedAfterAFailedSave(manager.getActivity(), "/1/discuss_group/modify", "deleteMemberIds"));
    }

    /** Save fails once and is tapped again: what the second save sent under key. */
    private static String savedAfterAFailedSave(Activity host, String path, String key) {
        // The first save gets a 500. Waiting for the expected error toast makes sure the failure
        // was handled before the stub is switched to 200 for the second tap.
        BackendStub.put("POST", path, 500, "");
        host.findViewById(R.id.vRightLayout).performClick();
        HostRun.waitFor(() -> "访问服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        BackendStub.put("POST", path, 200, "");
        host.findViewById(R.id.vRightLayout).performClick();
        HostRun.waitFor(host::isFinishing);
        // reduce keeps the last request on this path, so the value comes from the second,
        // successful save; get throws if no request went out.
        return BackendStub.requests().stream().filter(r -> r.path.equals(path)).reduce((a, b) -> b).get().params().get(key);
    }

    @Test
    public void aDepartmentGroupSaveThatFailedSendsItsRemovalAgain() {
        HostRun.bindUserService(true); // doctor 7, who created the room
        // The room is written to the RoomInfo preferences under "object" before the page is
        // hosted. commit writes synchronously, so the value is in place when the fragment starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("RoomInfo", Context.MODE_PRIVATE).edit()
                .putString("object", "{\"id\":31,\"name\":\"Heart room\",\"creatorId\":7,\"pushGroupId\":\"g31\"}").commit();
        java.util.ArrayList<GroupMember> members = new java.util.ArrayList<GroupMember>();
        // Builds members with user ids 7 and 8, so this grid also shows two members, then add at
        // position 2 and remove at position 3.
        for (long id = 7; id <= 8; id++) {
            GroupMember m = new GroupMember();
            m.userId = id;
            m.headPortrait = "p";
            members.add(m);
        }
        GroupManagerDetailFragment detail = HostRun.hosted(HostRun.host(GroupManagerDetailFragment.class,
                new Intent().putExtra("group_info", members)));
        GridView grid = (GridView) detail.getView().findViewById(R.id.groupView);
        grid.performItemClick(null, 3, 3); // edit mode
        grid.performItemClick(null, 1, 1); // doctor 8 goes

        // Same flow on another page: the department room saves through
        // /1/online_dept/doctor/invite and must send doctor 8 again under delDoctorUserIds.
        assertEquals("8", savedAfterAFailedSave(detail.getActivity(), "/1/online_dept/doctor/invite", "delDoctorUserIds"));
    }
}
