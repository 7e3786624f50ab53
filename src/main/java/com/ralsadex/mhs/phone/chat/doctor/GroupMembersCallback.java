/*
 * Handles group details loaded after a team-group notification tap. On code 200 with a member
 * list, the members go to the receiver's indexByVoipId; any other result is dropped.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import com.jalroza.consultantionsdk.im.ConsultApi;
import com.jalroza.consultantionsdk.model.GroupInfo;

class GroupMembersCallback implements ConsultApi.GroupDetailCallback {
	final DoctorNewsNotifyHandler owner;

	GroupMembersCallback(DoctorNewsNotifyHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onGroupLoaded(Integer code, GroupInfo data) {
		if (code == 200 && data != null && data.memberVoList != null) {
			owner.owner.indexByVoipId(data.memberVoList);
		}
	}
}
