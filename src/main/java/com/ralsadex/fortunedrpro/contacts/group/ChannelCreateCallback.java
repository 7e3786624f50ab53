/*
 * Handles the reply to the follow-up request that PersonInfoFragment.openChannel sends. It closes
 * the fragment's progress dialog first. On result code 200 with a non-null DiscussGroupInfo, it
 * copies that info into a new ImConsultation, passes it to ConsultApi.saveConsultation, and opens
 * a room chat or a one-to-one chat depending on the fragment's type. Any other reply shows a toast
 * instead.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import com.jalroza.consult.ConsultApi;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.messaging.model.DiscussGroupInfo;
import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class ChannelCreateCallback implements ContactsApi.FollowUpCallback {
    final PersonInfoFragment owner;

    ChannelCreateCallback(PersonInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Integer resultcode, DiscussGroupInfo info) {
        // Dismissed before checking the result, so the dialog opened by openChannel closes on both
        // success and failure.
        owner.dismissProgressDialog();
        if (resultcode.intValue() == 200 && info != null) {
            ImConsultation consultation = new ImConsultation();
            consultation.id = info.id;
            consultation.patientId = info.userId;
            consultation.nickName = info.nickName;
            consultation.doctorId = info.doctorId;
            consultation.question = info.question;
            consultation.sex = info.sex;
            consultation.age = info.age;
            consultation.deptId = info.deptId;
            consultation.patientSubAccountName = info.userSubAccountName;
            // The doctor-side fields come from the logged-in user's LoginInfo held by the
            // fragment, not from the reply.
            consultation.doctorSubAccountName = owner.loginInfo.voipId;
            consultation.userHeadPortrait = info.userHeadPortrait;
            consultation.createTime = info.createTime;
            consultation.updateTime = info.updateTime;
            consultation.image = info.image;
            consultation.memberId = info.memberId;
            consultation.memberName = info.memberName;
            consultation.authorization = info.authorization;
            consultation.userId = owner.loginInfo.userId;

            // Only type 1 gets a group ID: the fixed literal is kept when discussGroup is null,
            // and the push group ID replaces it otherwise. Other types leave groupID null, which
            // matches openChannel's type 0 search requiring an empty groupID.
            if (owner.type == 1) {
                consultation.groupID = "DirectFuckChannel";
                if (info.discussGroup != null) {
                    consultation.groupID = info.discussGroup.pushGroupId;
                }
            } else {
                consultation.groupID = null;
            }

            // sendMessage is called only when saveConsultation returns true; the navigation below
            // runs either way.
            if (ConsultApi.saveConsultation(consultation)) {
                ConsultApi.sendMessage(info.id + "", "", info.createTime);
            }

            // Uses the same type split and request codes as openChannel uses for an existing
            // consultation: 11 for a room chat, 1 for a direct chat.
            if (owner.type == 1) {
                DoctorNavigator.startRoomChat(owner, info.id + "", 11);
            } else {
                DoctorNavigator.startChat(owner, info.id + "", 1);
            }
        } else {
            owner.showToast("\u8be5\u60a3\u8005\u6ca1\u6709\u968f\u8bbf\u901a\u9053");
        }
    }
}
