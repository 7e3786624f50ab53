/*
 * Fills the QR page's doctor name and hospital text once a profile query returns.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.phone.http.bean.member.DoctorInfo;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

class DoctorInfoLoadListener implements UserServiceAddons.DoctorProfileCallback{
    final QrCodeFragment qrFragment;

    DoctorInfoLoadListener(QrCodeFragment qrFragment) {
        this.qrFragment = qrFragment;
    }

    @Override
    public void onResult(Integer result, DoctorProfile data) {
        // Only a 200 result with a non-null profile whose status is 2 updates the views; any other
        // outcome leaves them unchanged. The name and the job title are joined by two spaces.
        if (result == 200) {

            if (data != null) {
                if (data.status == 2) {
                    DoctorInfo doctorInfo = data.doctorInfo;
                    qrFragment.doctorNameView.setText(doctorInfo.name + "  " + doctorInfo.jobTitle);
                    qrFragment.hospitalView.setText("" + doctorInfo.hospital);
                }
            }
        }
    }
}
