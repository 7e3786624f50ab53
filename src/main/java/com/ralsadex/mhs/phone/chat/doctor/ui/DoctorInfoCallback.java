/*
 * Receives the signed-in doctor's profile for FreeOutcallFragment and stores it on the fragment.
 * When the profile has status 2 and a standard department id, it preselects that department. In
 * every case it then starts the first consultation query.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.chat.doctor.DoctorService;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

class DoctorInfoCallback implements DoctorService.MyInfoListener {
    final FreeOutcallFragment owner;

    DoctorInfoCallback(FreeOutcallFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onMyInfo( Integer code, DoctorProfile doctor )
    {

        // Any code other than 200 clears doctorInfo, so the department keeps the defaults set in
        // loadDoctorInfo: id -1 and the "all" label.
        if( code == 200 )
        {
            owner.doctorInfo = doctor;
        }
        else
            owner.doctorInfo = null;
        MhsLog.printOut("step1:doctorInfo");
        if( owner.doctorInfo != null && owner.doctorInfo.status == 2 && owner.doctorInfo.doctorInfo.stdDeptId != null )
        {
            owner.deptId = owner.doctorInfo.doctorInfo.stdDeptId.intValue();
            owner.deptName = owner.doctorInfo.doctorInfo.dept;
            owner.sectionView.setText( owner.deptName );
        }
        MhsLog.printOut("step2:stdDeptId="+owner.deptId +",deptName="+owner.deptName);
        owner.loadConsultations();
    }
}
