/*
 * Handles consultation details loaded from the record list. On code 200 it stamps them with the
 * signed-in doctor's ids, stores them, posts the question as a message when the save succeeds, and
 * opens the chat; otherwise it shows a toast.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consult.ConsultApi;
import com.jalroza.messaging.model.DiscussGroupInfo;
import com.jalroza.consultantionsdk.callback.ConsultInfoCallback;

class ConsultDetailCallback2 implements ConsultInfoCallback {
	final ClinicRecordListFragment owner;
	ConsultDetailCallback2(ClinicRecordListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onInfoLoaded(int result, DiscussGroupInfo info) {
		// Dismissed for every result, so the dialog from loadConsultDetail never stays up.
		owner.dismissProgressDialog();
		if (result == 200) {
			info.userId = owner.loginInfo.userId;
			info.doctorSubAccountName = owner.loginInfo.voipId;
			if (ConsultApi.saveConsultation(info)) {
				ConsultApi.sendMessage(""+ info.id, info.question, info.createTime);
			}
			DoctorNavigator.startChat(owner, "" + info.id, 3);
		} else {
			owner.showToast("咨询信息错误");
		}
	}
}
