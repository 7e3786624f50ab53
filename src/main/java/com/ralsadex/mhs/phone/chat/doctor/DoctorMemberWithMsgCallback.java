/*
 * Receives group details requested when a group notification is tapped. On code 200 with a member
 * list, it passes the members to the receiver's indexByVoipId.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import com.jalroza.consultantionsdk.im.ConsultApi;
import com.jalroza.consultantionsdk.model.GroupInfo;

class DoctorMemberWithMsgCallback implements ConsultApi.GroupDetailCallback {
	final DoctorNewsNotifyHandler owner;
	final ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor doctorParcel;

	DoctorMemberWithMsgCallback(DoctorNewsNotifyHandler owner,
			ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor doctorParcel) {
		this.owner = owner;
		this.doctorParcel = doctorParcel;
	}

	@Override
	public void onGroupLoaded(Integer code, GroupInfo data) {
		// Any other code, a null group or a null member list is ignored.
		if (code == 200 && data != null && data.memberVoList != null) {
			owner.owner.indexByVoipId(data.memberVoList);
			String nameTY = doctorParcel.nickName;
		}
	}

}
