/*
 * Shows a sortable list of patient names for the current type and lets the user add a patient to a
 * group or remove one. onResume reads TYPE and doctorId from the activity intent and requests the
 * first page of patients through ContactsApi, with a ContactListCallback that holds this fragment.
 * Adding to a group goes from showAddGroupDialog to loadGroups. loadGroups uses GroupCache when it
 * returns groups and otherwise fetches the list. showSelectGroupDialog then builds a menu from
 * cachedGroups. Each callback and dialog listener is given this fragment, so they can reach its
 * package-private fields and methods.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.contacts.group2.GroupCache;
import com.ralsadex.fortunedrpro.contacts.group2.Group;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.view.sortlistview.SortListView;

import java.util.ArrayList;

public class GroupListFragment extends PhoneBaseFragment {

    /**
     * Overwritten from the TYPE extra on every resume; it is 0 when the extra is missing.
     */
    int type = 0;
    long doctorId = 0L;
    long channelId;
    ContactsApi contactRepo;

    private SortListView groupList;
    Patient[] groups;
    private ArrayList<String> groupNames = new ArrayList<String>();

    /**
     * Read by deleteContact as the patient to remove; this class leaves it at its default of 0.
     */
    long patientId;
    private View.OnClickListener addGroupClickListener = new ViewClickListener(this);
    private AdapterView.OnItemClickListener groupItemClickListener = new ContactItemClickListener(this);
    private AdapterView.OnItemLongClickListener groupItemLongClickListener = new ContactItemLongClickListener(this);

    private String[] addGroupMenu = { "\u6dfb\u52a0\u5230\u5176\u5b83\u5206\u7ec4" };
    private String[] addGroupMenuWithBlank = { "\u6dfb\u52a0\u5230\u5176\u5b83\u5206\u7ec4", "" };

    /**
     * Filled by loadGroups from GroupCache; while it is null, showSelectGroupDialog shows nothing.
     */
    Group[] cachedGroups = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.frg_contacts_person_list, container, false);

        // contactRepo is created here, so this must run before onResume calls loadData.
        initData();
        initViews(myView);

        return myView;
    }

    private void initData() {
        contactRepo = new ContactsApi();
    }

    private void initViews(View view) {
        initTitleBar(view);

        groupList = (SortListView) view.findViewById(R.id.vGroupList);
        groupList.setOnItemClickListener(groupItemClickListener);
        groupList.setOnItemLongClickListener(groupItemLongClickListener);
    }

    private void initTitleBar(View view) {
        HeaderBar headerBar = new HeaderBar(view);
        headerBar.setMiddleTextRes(R.string.contact_title);
        headerBar.setLeftLayoutVisible(true);
        headerBar.setLeftClickListener(new GroupListFinishListener(this));
        headerBar.setRightLayoutVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reading the extras here rather than in onCreateView makes every return to the fragment
        // re-read them and reload the list.
        Intent intent = getActivity().getIntent();
        type = intent.getIntExtra("TYPE", 0);
        doctorId = intent.getLongExtra("doctorId", 0L);

        loadData(type);
    }

    void loadData(int targetType) {
        // The request always asks for page "0"; this class does no paging.
        String page = "0";
        contactRepo.fetchServicePatients(targetType, page, new ContactListCallback(this));
    }

    /**
     * Rebuilds the name list from scratch and keeps only patients whose deleted flag is non-null
     * and exactly 0. For example, flags {0, 1, null, 0} keep the first and fourth names. A null
     * array gives an empty list.
     */
    void buildProfessionContacts(Patient[] patients) {
        groupNames.clear();
        if (patients != null) {
            for (int i = 0; i < patients.length; i++) {
                if (patients[i].deleted != null && patients[i].deleted.intValue() == 0) {
                    groupNames.add(patients[i].name);
                }
            }
        }

        groupList.setData(groupNames);
    }

    final void showAddGroupDialog(Context context, long patientId, String patientName) {
        String[] items = addGroupMenu;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        // The patientId and context go to the dialog listener rather than being stored on the
        // fragment.
        builder.setItems(items, new ContactDialogClickListener(this, patientId, context));
        builder.create();
        builder.show();
    }

    /**
     * Cached groups are preferred. Only when GroupCache returns null is the list fetched, and the
     * context is handed to GroupListCallback for the later dialog. A non-null empty array still
     * opens a dialog with no items.
     */
    void loadGroups(Context context) {
        Group[] groups = GroupCache.getGroups();

        if (groups != null) {
            cachedGroups = groups;
            showSelectGroupDialog(context);
        } else {
            contactRepo.fetchGroupList(0, new GroupListCallback(this, context));
        }
    }

    /**
     * Item labels are the group names in array order. When cachedGroups is null, the method does
     * nothing.
     */
    void showSelectGroupDialog(Context context) {
        if (cachedGroups != null) {
            String[] groupItems = new String[cachedGroups.length];
            for (int i = 0; i < cachedGroups.length; i++) {
                groupItems[i] = cachedGroups[i].name;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
            builder.setItems(groupItems, new GroupSelectDialogListener(this));
            builder.create();
            builder.show();
        }
    }

    final void addPatientToGroup(long patientId, long groupId) {
        // groupId is passed both to the request and to AddContactCallback.
        contactRepo.addPatient(patientId, groupId, new AddContactCallback(this, groupId));
    }

    /**
     * The patient comes from the patientId field, not from a parameter.
     */
    void deleteContact(long groupId) {
        contactRepo.leaveGroup(patientId, groupId, new DeleteContactCallback(this));
    }
}
