/*
 * Lets the user pick doctors to add. On each resume it reads existing members from INLIST and
 * fetches joinable doctors through RoomApi; DoctorListCallback then fills listView, leaving those
 * members out. Row taps and the check-all box set checked flags through listener classes that
 * share these package-private fields. The send button calls collectOutput, which maps checked rows
 * back to the stored Doctor array and returns GroupMember objects as OUTLIST.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.fortunedrpro.contacts.sortlistview.SortPersonItem;
import com.ralsadex.fortunedrpro.contacts.sortlistview.SortPersonListView;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RoomDoctorPickerFragment extends PhoneBaseFragment {
    CheckBox checkAll;
    /**
     * Rows shown in the list; DoctorListCallback rebuilds them on every fetch and sets them to
     * null after a null result.
     */
    ArrayList<Patient> dataItems;
    /**
     * Full fetched array, including doctors filtered out of the rows; collectOutput looks up
     * details here by userId.
     */
    Doctor[] doctors;
    /**
     * Members the caller already has, taken from the INLIST extra; null when the extra is absent.
     */
    private ArrayList<GroupMember> inputList;
    SortPersonListView listView;
    private View massSendButton;
    ArrayList<GroupMember> outputList;
    /**
     * Kept in a field so PickerItemClickListener can reattach the same instance after clearing
     * checkAll silently.
     */
    CompoundButton.OnCheckedChangeListener checkAllListener = new PickerCheckAllListener(this);
    private View.OnClickListener sendClickListener = new PickerSendClickListener(this);
    RoomApi repository = null;
    private AdapterView.OnItemClickListener itemClickListener = new PickerItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_room_select_doctor_list, parent, false);
        // onResume calls loadDoctors, which uses repository, so the repository is created here in
        // onCreateView, which runs first.
        initRepository();
        bindViews(view);
        return view;
    }

    private void initRepository() {
        this.repository = new RoomApi();
    }

    private void bindViews(View root) {
        setupTitleBar(root);
        this.listView = (SortPersonListView) root.findViewById(R.id.vGroupList);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.checkAll = (CheckBox) root.findViewById(R.id.vCheckAll);
        this.checkAll.setOnCheckedChangeListener(this.checkAllListener);
        this.massSendButton = root.findViewById(R.id.vMassSend);
        this.massSendButton.setOnClickListener(this.sendClickListener);
    }

    private void setupTitleBar(View root) {
        HeaderBar titleBar = new HeaderBar(root);
        titleBar.setMiddleTextRes(R.string.group_dept_manager_check_member);
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new PickerCancelClickListener(this));
        titleBar.setRightLayoutVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so the filter follows the launching intent; the raw cast assumes
        // the extra is an ArrayList of GroupMember.
        this.inputList = (ArrayList) getActivity().getIntent().getSerializableExtra("INLIST");
        if (this.inputList != null) {
            for (GroupMember member : this.inputList) {
                MhsLog.error("INLIST", "name=" + member.name + " id=" + member.userId);
            }
        }
        loadDoctors();
    }

    private void loadDoctors() {
        showProgressDialog();
        this.repository.getJoinableDoctors(new DoctorListCallback(this));
    }

    /**
     * Linear scan that compares each member's userId with the row's patientId using equals, so two
     * Longs match by value. With members 3 and 7 and a row id of 7, it returns true on the second
     * step; with a null or empty inputList it returns false.
     */
    boolean isPatientInList(Patient data) {
        boolean found = false;
        if (this.inputList != null) {
            int i = 0;
            while (true) {
                if (i >= this.inputList.size()) {
                    break;
                }
                if (this.inputList.get(i).userId.equals(data.patientId)) {
                    MhsLog.error(this.TAG, "id=" + data.patientId + " in list");
                    found = true;
                    break;
                }
                i++;
            }
        }
        if (!found) {
            MhsLog.error(this.TAG, "id=" + data.patientId + " not in list");
        }
        return found;
    }

    /**
     * Returns the first doctor whose userId equals id, or null when doctors is not loaded or
     * nothing matches.
     */
    private Doctor findDoctorById(long id) {
        if (this.doctors != null) {
            for (int i = 0; i < this.doctors.length; i++) {
                if (this.doctors[i].userId.longValue() == id) {
                    return this.doctors[i];
                }
            }
        }
        return null;
    }

    /**
     * Rebuilt from scratch on each call. Checked rows with no matching doctor in the array are
     * dropped, and seven fields are copied into each GroupMember.
     */
    final void collectOutput() {
        List<SortPersonItem> list = this.listView.getDataList();
        this.outputList = new ArrayList<>();
        if (list != null) {
            for (SortPersonItem item : list) {
                if (item.isChecked()) {
                    Doctor doctor = findDoctorById(item.getPerson().patientId.longValue());
                    if (doctor != null) {
                        GroupMember member = new GroupMember();
                        member.userId = doctor.userId;
                        member.name = doctor.name;
                        member.headPortrait = doctor.headPortrait;
                        member.jobTitle = doctor.jobTitle;
                        member.hospitalName = doctor.hospitalName;
                        member.voipId = doctor.voipId;
                        member.deptName = doctor.deptName;
                        this.outputList.add(member);
                        MhsLog.error(this.TAG, "outlist id=" + member.userId);
                    }
                }
            }
        }
    }
}
