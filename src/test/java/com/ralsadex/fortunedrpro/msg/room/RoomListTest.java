/*
 * Tests the room home page RoomListFragment. The room it shows is read from the "RoomInfo"
 * SharedPreferences entry and fills the header. The page fetches the discussion group by the
 * room's discussGroupId and stores it in ImDao under its pushGroupId. It also lists consultations
 * from the charge info reply. The shortcuts open the room web page with a user id, the group chat
 * with the pushGroupId, and the service settings with the room id.
 */
package com.ralsadex.fortunedrpro.msg.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jalroza.im.database.ImDao;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The room home; its group is fetched and stored, the shortcuts open the room's pages. */
@RunWith(RobolectricTestRunner.class)
public class RoomListTest {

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
    public void theRoomHeaderShowsAndTheShortcutsOpenItsPagesAndGroupChat() {
        HostRun.bindUserService(true); // doctor 7
        // The cached room links discussion group 77 and push group g31, and its doctorUserId of 7
        // matches the bound doctor.
        RuntimeEnvironment.getApplication().getSharedPreferences("RoomInfo", Context.MODE_PRIVATE).edit().putString("object",
                "{\"id\":31,\"name\":\"Heart room\",\"status\":1,\"pushGroupId\":\"g31\",\"discussGroupId\":77,\"doctorUserId\":7}").commit();
        // The detail reply repeats pushGroupId g31, which is the key the group is stored under.
        BackendStub.put("POST", "/1/discuss_group/detail", 200, "{\"id\":77,\"name\":\"Heart room cases\",\"pushGroupId\":\"g31\",\"memberCount\":3}");
        // One consultation row, so the list has more than its header views.
        BackendStub.put("GET", "/1/consult/charge/info", 200, "{\"data\":[{\"id\":502,\"nickName\":\"Zhou Jie\",\"userId\":89,"
                + "\"doctorId\":7,\"deptId\":3,\"question\":\"Chest pain\",\"sex\":0,\"age\":50,\"pushGroupId\":\"g502\",\"memberId\":89,"
                + "\"memberName\":\"Zhou Jie\",\"authorization\":1,\"createTime\":1700000000000,\"updateTime\":1700000000000}]}");
        RoomListFragment home = HostRun.hosted(HostRun.host(RoomListFragment.class, null));
        Activity host = home.getActivity();
        assertEquals("Heart room", ((TextView) host.findViewById(R.id.vName)).getText().toString());
        // The room id 31 is shown as plain text in the number field.
        assertEquals("31", ((TextView) host.findViewById(R.id.vNumber)).getText().toString());
        HostRun.waitFor(() -> home.group != null);
        // The detail request sends the discussGroupId 77, not the room id 31.
        assertEquals("77", HostRun.request("/1/discuss_group/detail").params().get("id"));
        // The fetched group is stored in ImDao under its pushGroupId.
        assertTrue(ImDao.getInstance().hasGroup("g31"));
        // with the room's consultation listed, the shortcuts above it stay on screen
        HostRun.waitUntil(() -> home.listView.getCount() > home.listView.getHeaderViewsCount());
        assertTrue(host.findViewById(R.id.vSearchLayout).getHeight() > 0);

        host.findViewById(R.id.vIcon1).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        // The web page is launched by component class rather than through ParamKeys.CLASS_KEY.
        assertEquals(RoomWebView.class.getName(), web.getComponent().getClassName());
        // Both doctorUserId and the bound doctor are 7, so USERID is 7.
        assertEquals(7L, web.getLongExtra("USERID", 0));
        host.findViewById(R.id.vIcon2).performClick();
        // The group-chat shortcut passes the room's pushGroupId as GROUPID.
        assertEquals("g31", shadowOf(host).getNextStartedActivity().getStringExtra("GROUPID"));
        host.findViewById(R.id.vIcon4).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        // The fourth shortcut opens the service settings page for room 31.
        assertEquals(RoomServiceSettingFragment.class, detail.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(31L, detail.getLongExtra("ROOMID", 0));
    }
}
