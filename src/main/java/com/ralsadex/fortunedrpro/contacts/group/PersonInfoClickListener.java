/*
 * One click handler serves every action row of the patient-info screen and dispatches on the
 * clicked view's ID. It can open the record screen, the consultation history or the patient detail
 * screen for the fragment's current patient, or call PersonInfoFragment.openChannel. Each of the
 * three navigation branches first needs both the patient and its patientId to be non-null and
 * shows a toast otherwise.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class PersonInfoClickListener implements View.OnClickListener {
    final PersonInfoFragment owner;

    PersonInfoClickListener(PersonInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.vGroup) {
        } else if (viewId == R.id.vDocument) {
            if (owner.patient != null && owner.patient.patientId != null) {
                DoctorNavigator.openEmrLaunch(owner.getActivity(), owner.patient.patientId.intValue());
            } else {
                owner.showToast("");
            }
        } else if (viewId == R.id.vHistory) {
            if (owner.patient != null && owner.patient.patientId != null) {
                DoctorNavigator.startConsultRecord(owner.getActivity(), owner.patient.patientId.intValue());
            } else {
                owner.showToast("");
            }
        } else if (viewId == R.id.vRecord) {
            if (owner.patient == null || owner.patient.patientId == null) {
                owner.showToast("");
            } else {
                // A sex value of 1 picks the female string; null or any other value picks male.
                // For example, sex 1 and age 30 give the female label followed by " , 30" and a
                // newline.
                String nameSex = owner.patient.sex != null && owner.patient.sex == 1 ? owner.getString(R.string.female) : owner
                        .getString(R.string.male);
                nameSex += " , " + owner.patient.age + "\n";
                DoctorNavigator.startPatientIdSexAge(owner.getActivity(), owner.patient.patientId.intValue(), nameSex);
            }
        } else if (viewId == R.id.vDirectFuckPatient) {
            owner.openChannel();
        }
    }
}
