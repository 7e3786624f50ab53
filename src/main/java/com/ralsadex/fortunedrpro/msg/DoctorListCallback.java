/*
 * Receives the remote consultation list from DoctorService and saves each consultation the local
 * store does not yet hold. It then has the fragment reload the list from the store. The refresh
 * flag is carried over from loadConsultations, so updateList dismisses the progress icon only when
 * loadConsultations showed it.
 */
package com.ralsadex.fortunedrpro.msg;

import com.jalroza.consult.ConsultApi;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.chat.doctor.ConsultationInfo;
import com.ralsadex.mhs.phone.chat.doctor.DoctorService;

class DoctorListCallback implements DoctorService.ChargeInfoListener{

    final ClinicHomePageFragment fragment;
    final boolean refresh;

    DoctorListCallback(ClinicHomePageFragment fragment, boolean refresh){
        this.fragment = fragment;
        this.refresh = refresh;

    }

    @Override
    public void onChargeInfo(Integer resultCode, ConsultationInfo[] consultations) {

        // Ends the pull-to-refresh animation on every result, including failures.
        fragment.listView.onRefreshComplete();
        // Only a 200 with a non-null array imports anything; otherwise the local list is still
        // reloaded at the end.
        if (resultCode == 200 && consultations != null) {
            for (int i = 0; i < consultations.length; i++) {
                ImConsultation con = ConsultApi.getConsultation(consultations[i].id);
                // A consultation already in the store is left unchanged; only ids the store lacks
                // are built from server fields.
                if (con == null) {
                    con = new ImConsultation();
                    con.id = consultations[i].id;
                    con.patientId = consultations[i].userId;
                    con.nickName = consultations[i].nickName;
                    con.doctorId = consultations[i].doctorId;
                    con.question = consultations[i].question;
                    con.sex = consultations[i].sex;
                    con.age = consultations[i].age;
                    con.deptId = consultations[i].deptId.intValue();
                    con.patientSubAccountName = consultations[i].userSubAccountName;
                    // The doctor-side account name and owning user id come from the logged-in
                    // user, not from the server record.
                    con.doctorSubAccountName = fragment.loginInfo.voipId;
                    con.userHeadPortrait = consultations[i].userHeadPortrait;
                    con.createTime = consultations[i].createTime;
                    con.updateTime = consultations[i].updateTime;
                    con.image = consultations[i].image;
                    con.memberId = consultations[i].memberId;
                    con.memberName = consultations[i].memberName;
                    con.authorization = consultations[i].authorization;
                    con.userId = fragment.loginInfo.userId;

                    // The question is posted as the first chat message only when the save
                    // succeeds, so a failed save leaves no orphan message.
                    if (ConsultApi.saveConsultation(con)) {
                    ConsultApi.sendMessage(consultations[i].id + "", consultations[i].question, consultations[i].createTime);
                    }

                }
            }
        }
        // Runs for every result, so a failed request still shows the stored list and closes any
        // progress icon.
        fragment.updateList(refresh);
    }

}
