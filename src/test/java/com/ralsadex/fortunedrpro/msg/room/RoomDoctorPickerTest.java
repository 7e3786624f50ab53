/*
 * Tests the doctor picker opened by RoomLauncher.pickDoctorsForResult. The call passes the room's
 * current members, and the stub returns three joinable doctors. The member already in the room is
 * dropped from the list. The checked doctor comes back in the host's result intent under
 * "OUTLIST", with the userId, voipId and hospitalName the reply gave.
 */
package com.ralsadex.fortunedrpro.msg.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.ListView;

import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Pick doctors to add to a room; members already in the room are left out. */
@RunWith(RobolectricTestRunner.class)
public class RoomDoctorPickerTest {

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
    public void doctorsAlreadyInTheRoomAreLeftOutAndTheCheckedOnesComeBack() {
        // Three doctors come back; userId 2 is also passed in as a current member.
        BackendStub.put("POST", "/1/online_dept/joinable_doctors", 200,
                "[{\"userId\":1,\"name\":\"Anna\",\"voipId\":\"v1\"},{\"userId\":2,\"name\":\"Bob\",\"voipId\":\"v2\"},"
                        + "{\"userId\":3,\"name\":\"Cai\",\"voipId\":\"v3\",\"hospitalName\":\"First\"}]");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment caller = new Fragment();
        from.getFragmentManager().beginTransaction().add(caller, "caller").commitNow();
        // The current member has the same userId and name as the second doctor in the reply.
        GroupMember member = new GroupMember();
        member.userId = 2L;
        member.name = "Bob";
        ArrayList<GroupMember> in = new ArrayList<GroupMember>();
        in.add(member);
        RoomLauncher.pickDoctorsForResult(caller, in, 5);

        Activity host = HostRun.follow(from);
        RoomDoctorPickerFragment picker = HostRun.hosted(host);
        // dataItems becomes non-null once the reply has been handled.
        HostRun.waitFor(() -> picker.dataItems != null);
        ListView rows = (ListView) picker.listView.findViewById(R.id.country_lvcountry);
        // Three doctors minus the one already in the room leaves 2 rows.
        assertEquals(2, rows.getAdapter().getCount());

        // With userId 2 removed, position 1 is the doctor with userId 3.
        rows.performItemClick(null, 1, 1); // Cai
        host.findViewById(R.id.vMassSend).performClick();

        // The result is set on the picker's own host activity with RESULT_OK, for the caller to
        // receive.
        Intent result = shadowOf(host).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<GroupMember> out = (ArrayList<GroupMember>) result.getSerializableExtra("OUTLIST");
        assertEquals(1, out.size());
        assertEquals(3L, out.get(0).userId.longValue());
        assertEquals("v3", out.get(0).voipId);
        // hospitalName is present only on this doctor in the reply, so this shows the field is
        // carried through.
        assertEquals("First", out.get(0).hospitalName);
    }
}
