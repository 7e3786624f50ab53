/*
 * Opens the same-hospital/department page from a fragment and waits for its three groups to load
 * from one stubbed reply. That reply is a full page of ten doctors, reused for every group and
 * every page. Tapping a doctor must open a friend card carrying that doctor's user id. Tapping
 * "more" in the third group must request page 2 with type 3, growing the group to twenty doctors
 * plus the more row. Adding the non-friend doctor must post a friend request with that doctor's
 * user id.
 */
package com.ralsadex.fortunedrpro.same;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.ui.FriendInfoFragment;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Same hospital / department doctors in three groups, paged, with add-friend. */
@RunWith(RobolectricTestRunner.class)
public class SameTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    /** A full page (10) of doctors; only the first is not yet a friend. */
    private static String page() {
        // User ids run 101 to 110 and names Dr 1 to Dr 10; isFriend is 0 only when i is 1, so user
        // 101 is the one row with an add button.
        StringBuilder sb = new StringBuilder("{\"data\":[");
        for (int i = 1; i <= 10; i++) {
            sb.append(i > 1 ? "," : "").append("{\"userId\":").append(100 + i).append(",\"name\":\"Dr ").append(i)
                    .append("\",\"hospitalName\":\"First\",\"jobTitle\":\"Chief\",\"isFriend\":").append(i == 1 ? 0 : 1).append('}');
        }
        return sb.append("]}").toString();
    }

    /**
     * Returns only after all three groups exist, since each group comes from its own request
     * answered by the same stub.
     */
    private static SameFragment openSame() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment caller = new Fragment();
        from.getFragmentManager().beginTransaction().add(caller, "circle").commitNow();
        ActivityLauncher.startSameFragment(caller);
        SameFragment same = HostRun.hosted(HostRun.follow(from));
        HostRun.waitFor(() -> same.adapter.getGroupCount() == 3);
        return same;
    }

    @Test
    public void theThreeGroupsShowOpenADoctorsCardAndLoadTheirNextPage() {
        BackendStub.put("POST", "/1/doctor/similar/identify", 200, page());
        SameFragment same = openSame();
        ExpandableListView list = (ExpandableListView) same.getView().findViewById(R.id.vList);
        for (int g = 0; g < 3; g++) {
            assertTrue("group " + g + " expanded", list.isGroupExpanded(g));
        }
        assertEquals(11, same.adapter.getChildrenCount(2)); // ten doctors and "more"

        // Child 1 of group 2 is the second doctor, user 102, which is the id the card must carry.
        int doctor = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 1));
        list.performItemClick(null, doctor, 0);
        Intent card = shadowOf(same.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(FriendInfoFragment.class, card.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals("102", card.getStringExtra("friend_info"));

        // Counts the identify requests made so far, so the request sent by the more row can be
        // picked out as the first one after them.
        long before = BackendStub.requests().stream().filter(r -> r.path.equals("/1/doctor/similar/identify")).count();
        // The row is built directly from the adapter, so its label can be read even if the row is
        // not laid out.
        View moreRow = same.adapter.getChildView(2, 10, true, null, new FrameLayout(same.getActivity()));
        assertEquals("查看更多", ((TextView) ((ViewGroup) moreRow.findViewById(R.id.vAdd)).getChildAt(0)).getText().toString());
        int more = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 10));
        list.performItemClick(null, more, 0);
        // Twenty-one is two pages of ten doctors plus the more row.
        HostRun.waitFor(() -> same.adapter.getChildrenCount(2) == 21);
        BackendStub.Request next = BackendStub.requests().stream()
                .filter(r -> r.path.equals("/1/doctor/similar/identify")).skip(before).findFirst().get();
        // Group index 2 is sent as type 3; currentPage 2 follows the first page.
        assertEquals("3", next.params().get("type"));
        assertEquals("2", next.params().get("currentPage"));
    }

    @Test
    public void addingADoctorWhoIsNoFriendSendsARequest() {
        BackendStub.put("POST", "/1/doctor/similar/identify", 200, page());
        BackendStub.put("POST", "/1/friend/request", 200, "");
        SameFragment same = openSame();
        // Group 0 child 0 is user 101, the only doctor with isFriend 0.
        View row = same.adapter.getChildView(0, 0, false, null, new FrameLayout(same.getActivity()));
        row.findViewById(R.id.vAdd).performClick();
        HostRun.waitFor(() -> "请求发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("101", HostRun.request("/1/friend/request").params().get("friendUserId"));
        // Child 1 is user 102, already a friend, so the row hides its add control.
        assertEquals(View.GONE, same.adapter.getChildView(0, 1, false, null, new FrameLayout(same.getActivity()))
                .findViewById(R.id.vAdd).getVisibility());
    }
}
