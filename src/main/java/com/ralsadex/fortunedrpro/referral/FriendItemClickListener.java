/*
 * Handles taps on the recommended doctor list. For a doctor whose isFriend is 1, it copies name,
 * portrait, department, hospital, friendUserId and voipId into a SessionInfo and opens the doctor
 * circle. For any other value it opens the referral send page for that doctor.
 */
package com.ralsadex.fortunedrpro.referral;

import android.view.View;
import android.widget.AdapterView;

import com.jalroza.messaging.model.SessionInfo;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final ReferredDoctorFragment fragment;


    /**
     * One SessionInfo is reused across taps, and each friend tap overwrites all six fields it
     * sets.
     */
    private SessionInfo doctorInfo;

    FriendItemClickListener(ReferredDoctorFragment fragment) {
        this.fragment = fragment;
        doctorInfo = new SessionInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the fragment's friends list, which DoctorListCallback also hands to
        // the adapter, so rows and entries line up.
        if (fragment.friends.get(i) != null) {
            if (fragment.friends.get(i).isFriend == 1) {
                doctorInfo.name = fragment.friends.get(i).name;
                doctorInfo.headPortrait = fragment.friends.get(i).headPortrait;
                doctorInfo.deptName = fragment.friends.get(i).deptName;
                doctorInfo.hospitalName = fragment.friends.get(i).hospitalName;
                doctorInfo.friendUserId = fragment.friends.get(i).friendUserId;
                doctorInfo.voipId = fragment.friends.get(i).voipId;
                DoctorNavigator.startDoctorCircle(fragment.getActivity(), doctorInfo, 1, fragment.friends.get(i).name);
            } else {

                ReferralNavigator.openReferralSend(fragment.getActivity(), fragment.friends.get(i));
            }
        }
    }
}
