package com.ralsadex.fortunedrpro.referral;

import android.view.View;
import android.widget.AdapterView;

import com.jalroza.messaging.model.SessionInfo;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final ReferredDoctorFragment fragment;


    /**
     * One SessionInfo is reused for every click; its fields are overwritten each time.
     */
    private SessionInfo doctorInfo;

    FriendItemClickListener(ReferredDoctorFragment fragment) {
        this.fragment = fragment;
        doctorInfo = new SessionInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i must be below friends.size(). DoctorListCallback sets friends to the list the adapter
        // shows.
        if (fragment.friends.get(i) != null) {
            // A friend (isFriend 1) opens the doctor circle with a session built from this row.
            // Anyone else opens the referral page.
            if (((CircleDoctor) fragment.friends.get(i)).isFriend == 1) {
                doctorInfo.name = ((CircleDoctor) fragment.friends.get(i)).name;
                doctorInfo.headPortrait = ((CircleDoctor) fragment.friends.get(i)).headPortrait;
                doctorInfo.deptName = ((CircleDoctor) fragment.friends.get(i)).deptName;
                doctorInfo.hospitalName = ((CircleDoctor) fragment.friends.get(i)).hospitalName;
                doctorInfo.friendUserId = ((CircleDoctor) fragment.friends.get(i)).friendUserId;
                doctorInfo.voipId = ((CircleDoctor) fragment.friends.get(i)).voipId;
                DoctorNavigator.startDoctorCircle(fragment.getActivity(), doctorInfo, 1, ((CircleDoctor) fragment.friends.get(i)).name);
            } else {

                ReferralNavigator.openReferralSend(fragment.getActivity(), (CircleDoctor) fragment.friends.get(i));
            }
        }
    }
}
