/*
 * Opens the patient contact groups through ContactsLauncher.openDoctorPage. Groups come from
 * /1/patient/group_list and patients from /1/patient/group_list/all. The tests check that patients
 * sit under the group matching their groupId and that a tapped patient starts PersonInfoFragment
 * with that Patient. They also check that renaming a group from its long-press menu posts the new
 * name and reloads the groups. open waits until both groups are listed and loading is false, so
 * each test starts from a settled list.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Patient groups with their patients; a patient opens their page, a group is renamed. */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupTest {

    /**
     * JUnit runs this once, before any test in the class.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    /**
     * JUnit runs this after each test, failed ones included.
     */
    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    /**
     * Builds two groups: id 1 "All" of type 0 with one patient, and id 2 named by the argument, of
     * type 1 with two. Only the second name varies, so a reload after a rename can be told apart.
     */
    private static String groups(String second) {
        return "[{\"id\":1,\"name\":\"All\",\"type\":0,\"patientNum\":1},{\"id\":2,\"name\":\"" + second + "\",\"type\":1,\"patientNum\":2}]";
    }

    @Test
    public void patientsSitUnderTheirGroupsAndATapOpensThePatient() {
        BackendStub.put("POST", "/1/patient/group_list", 200, groups("Diabetes"));
        // Patient 11 is in group 1, and patients 12 and 13 are in group 2, giving child counts of
        // 1 and 2.
        BackendStub.put("POST", "/1/patient/group_list/all", 200, "{\"data\":[{\"patientId\":11,\"name\":\"Wang\",\"groupId\":1},"
                + "{\"patientId\":12,\"name\":\"Zhao\",\"groupId\":2},{\"patientId\":13,\"name\":\"Bai\",\"groupId\":2}]}");
        ContactGroupFragment contacts = open();
        assertEquals(1, contacts.adapter.getChildrenCount(0));
        assertEquals(2, contacts.adapter.getChildrenCount(1));

        ExpandableListView list = (ExpandableListView) contacts.getView().findViewById(R.id.vGroupList);
        // The group is expanded first so its children have a flat list position.
        list.expandGroup(1);
        // Group 1, child 1 is Bai, patient 13. getFlatListPosition turns the packed position into
        // the list index that performItemClick takes.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
        Intent person = shadowOf(contacts.getActivity()).getNextStartedActivity();
        assertEquals(PersonInfoFragment.class, person.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(13L, ((Patient) person.getSerializableExtra(ContactsLauncher.personKey)).patientId.longValue());
    }

    @Test
    public void aRenamedGroupIsSentAndTheListReloads() {
        BackendStub.put("POST", "/1/patient/group_list", 200, groups("Diabetes"));
        BackendStub.put("POST", "/1/patient/group_list/all", 200, "{\"data\":[]}");
        BackendStub.put("POST", "/1/patient/group/rename", 200, "");
        ContactGroupFragment contacts = open();

        ExpandableListView list = (ExpandableListView) contacts.getView().findViewById(R.id.vGroupList);
        // The row view is built by the adapter itself, because the long-click listener is called
        // directly and not through a real press.
        View groupRow = contacts.adapter.getGroupView(1, false, null, new FrameLayout(contacts.getActivity()));
        // Position 1 with id 2 is the "Diabetes" group, which should bring up the menu read back
        // next.
        list.getOnItemLongClickListener().onItemLongClick(list, groupRow, 1, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // rename
        // The group list stub is swapped before the rename is confirmed, so the reload returns the
        // new name.
        BackendStub.put("POST", "/1/patient/group_list", 200, groups("Diabetes type 2"));
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        // The rename dialog's EditText is found by walking its window's view tree, since the test
        // holds no reference to it.
        EditText name = findEditText((ViewGroup) input.getWindow().getDecorView());
        name.setText("Diabetes type 2");
        // In this dialog the neutral button confirms the new name.
        input.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        // The group name changes only after the rename reply and the reload, so the checks wait
        // for it.
        HostRun.waitFor(() -> "Diabetes type 2".equals(contacts.adapter.getGroupItem(1).name));
        BackendStub.Request rename = HostRun.request("/1/patient/group/rename");
        assertEquals("2", rename.params().get("groupId"));
        assertEquals("Diabetes type 2", rename.params().get("name"));
        assertEquals("Diabetes type 2", contacts.adapter.getGroupItem(1).name);
    }

    private static ContactGroupFragment open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment clinic = new Fragment();
        from.getFragmentManager().beginTransaction().add(clinic, "clinic").commitNow();
        // openDoctorPage takes a Fragment, so an empty one is attached to a plain activity with
        // commitNow before the call.
        ContactsLauncher.openDoctorPage(clinic, 0, 7L);
        ContactGroupFragment contacts = HostRun.hosted(HostRun.follow(from));
        // Both conditions are needed: two groups listed and loading false.
        HostRun.waitFor(() -> contacts.adapter.getGroupCount() == 2 && !contacts.loading);
        return contacts;
    }

    /**
     * Depth-first search that returns the first EditText under root, or null if there is none.
     */
    private static EditText findEditText(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
