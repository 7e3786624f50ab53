/*
 * Drives a group's patient list through a hosted GroupListFragment: patients are handed to it
 * through a contact callback, the sorted rows are read from its list view, a tap is checked by the
 * patient page it starts, and a long press is walked through two dialogs against stubbed backend
 * replies.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.view.sortlistview.SortModel;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupListTest {

    /**
     * Builds a bare patient; deleted is the flag the row count below shows the list filtering on.
     */
    private static Patient patient(String name, long id, int deleted) {
        Patient p = new Patient();
        p.name = name;
        p.patientId = id;
        p.deleted = deleted;
        return p;
    }

    /** A group's patients by letter; a tap opens one, a long press adds him to another group. */
    @Test
    public void theGroupsPatientsAreListedByLetterAndATapOpensThatPatientAndALongPressMovesHim() throws Exception {
        HostRun.startBackend();
        // The group list stub answers with one group, Heart with id 5, which becomes the only
        // choice in the second dialog; the join stub only needs to answer 200.
        BackendStub.put("POST", "/1/patient/group_list", 200, "[{\"id\":5,\"name\":\"Heart\"}]");
        BackendStub.put("POST", "/2/patient/join", 200, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapperActivity.class)
                .putExtra(ParamKeys.CLASS_KEY, GroupListFragment.class)
                .putExtra("TYPE", 2).putExtra("doctorId", 5L);
        WrapperActivity host = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        // Runs pending main-looper work so the fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        GroupListFragment fragment = (GroupListFragment) host.getFragmentManager().findFragmentById(R.id.container);

        Patient[] patients = { patient("周杰", 1, 0), patient("陈琳", 2, 0), patient("Old", 3, 1) };
        // Hands the patients straight to the fragment's callback with status 200, so no list
        // request is made.
        new ContactListCallback(fragment).onResult(200, patients);

        ListView rows = (ListView) fragment.getView().findViewById(R.id.country_lvcountry);
        // Three patients in, two rows out: Old, marked deleted, is dropped.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("陈琳", ((SortModel) rows.getAdapter().getItem(0)).getName());
        // Rows are sorted by letter, so 陈琳 comes first and 周杰 follows under Z.
        assertEquals("Z", ((SortModel) rows.getAdapter().getItem(1)).getLetter());

        rows.performItemClick(null, 0, 0);
        Intent send = shadowOf(host).getNextStartedActivity();
        assertEquals(PersonInfoFragment.class, send.getSerializableExtra(ParamKeys.CLASS_KEY));
        // Position 0 is 陈琳, patient 2, and the TYPE extra given to the list is passed on to the
        // page.
        assertEquals(2L, ((Patient) send.getSerializableExtra(ContactsLauncher.personKey)).patientId.longValue());
        assertEquals(2, send.getIntExtra("TYPE", 0));

        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        // Picking the first item of the long-press dialog opens a second dialog, which is expected
        // to be filled from the group list reply.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        HostRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 1
                && "Heart".equals(ShadowAlertDialog.getLatestAlertDialog().getListView().getItemAtPosition(0)));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        HostRun.waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The join request names the pressed row's patient, 1 (周杰 at position 1), and the chosen
        // group's id, 5.
        assertEquals("1", HostRun.request("/2/patient/join").params().get("patientId"));
        assertEquals("5", HostRun.request("/2/patient/join").params().get("groupId"));
    }
}
