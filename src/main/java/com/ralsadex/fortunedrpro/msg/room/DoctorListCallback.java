/*
 * Receives the joinable-doctor list for RoomDoctorPickerFragment. It stores the raw array for
 * later lookup and turns each doctor into a Patient row, skipping doctors the caller already
 * passed in INLIST.
 */
package com.ralsadex.fortunedrpro.msg.room;

import com.ralsadex.fortunedrpro.contacts.group2.Patient;

import java.util.ArrayList;

class DoctorListCallback implements RoomApi.JoinableDoctorsCallback {
    final RoomDoctorPickerFragment fragment;

    DoctorListCallback(RoomDoctorPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.ralsadex.fortunedrpro.msg.room.RoomApi.JoinableDoctorsCallback
    public void onResult(Integer status, Doctor[] data) {
        // The dialog is dismissed before data is checked, so it closes on both the filled and the
        // null path; status is not consulted.
        this.fragment.dismissProgressDialog();
        if (data != null) {
            this.fragment.doctors = data;
            this.fragment.dataItems = new ArrayList<>();
            for (int i = 0; i < data.length; i++) {
                Patient patient = new Patient();
                patient.patientId = data[i].userId;
                patient.name = data[i].name;
                patient.headPortrait = data[i].headPortrait;
                // Example: with INLIST holding userId 7, a doctor with userId 7 gets no row but
                // stays in the doctors array.
                if (!this.fragment.isPatientInList(patient)) {
                    this.fragment.dataItems.add(patient);
                }
            }
            this.fragment.listView.setDataList(this.fragment.dataItems, 0);
            this.fragment.listView.refresh();
            return;
        }
        this.fragment.dataItems = null;
        this.fragment.listView.setDataList(this.fragment.dataItems, 0);
        this.fragment.listView.refresh();
    }
}
