/*
 * Handles the follow-up lookup that ConsultListFragment.loadPatientAndOpen starts. It closes the
 * progress dialog, turns the returned group info into an ImConsultation, saves it through
 * ConsultApi and opens the plain chat screen; a failed lookup only shows a toast.
 */
package com.ralsadex.fortunedrpro.msg;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.messaging.model.DiscussGroupInfo;
import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class PatientLoadCallback implements ContactsApi.FollowUpCallback {
    final ConsultListFragment outer;

    PatientLoadCallback(ConsultListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Integer statusCode, DiscussGroupInfo groupInfo) {
        outer.dismissProgressDialog();
        // Any status other than 200, or no group info, stops here after the toast.
        if (statusCode != 200 || groupInfo == null) {
            outer.showToast("该患者没有随访通道");
            return;
        }
        ImConsultation consult = new ImConsultation();
        consult.id = groupInfo.id;
        // The group's userId fills patientId, while userId and doctorSubAccountName come from the
        // logged-in user held by the fragment.
        consult.patientId = groupInfo.userId;
        consult.nickName = groupInfo.nickName;
        consult.doctorId = groupInfo.doctorId;
        consult.question = groupInfo.question;
        consult.sex = groupInfo.sex;
        consult.age = groupInfo.age;
        consult.deptId = groupInfo.deptId;
        consult.patientSubAccountName = groupInfo.userSubAccountName;
        consult.doctorSubAccountName = outer.loginInfo.voipId;
        consult.userHeadPortrait = groupInfo.userHeadPortrait;
        consult.createTime = groupInfo.createTime;
        consult.updateTime = groupInfo.updateTime;
        consult.image = groupInfo.image;
        consult.memberId = groupInfo.memberId;
        consult.memberName = groupInfo.memberName;
        consult.authorization = groupInfo.authorization;
        consult.userId = outer.loginInfo.userId;
        // Unlike ChannelLoadCallback, type 1 keeps the fixed literal and no discuss-group id is
        // read; other types store no groupID, which openChat's type 0 lookup requires.
        if (outer.chatType == 1) {
            consult.groupID = "DirectFuckChannel";
        }
        else
            consult.groupID = null;
        if (com.jalroza.consult.ConsultApi.saveConsultation(consult)) {
            com.jalroza.consult.ConsultApi.sendMessage("" + groupInfo.id, "",
                    groupInfo.createTime);
        }
        DoctorNavigator.startChat(outer, "" + groupInfo.id, 1);
    }
}
