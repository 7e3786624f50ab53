/*
 * Handles the answer to a consultation lookup started by PatientSearchFragment. On code 200 it
 * stamps the consultation with the signed-in doctor's user id and voipId and saves it locally. It
 * then opens a one-to-one chat or a room chat, depending on the search type. Any other code shows
 * an error toast.
 */
package com.ralsadex.fortunedrpro.msg;

import com.jalroza.consultantionsdk.callback.ConsultInfoCallback;
import com.jalroza.consult.ConsultApi;
import com.jalroza.messaging.model.DiscussGroupInfo;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class ConsultCallback implements ConsultInfoCallback {

	final PatientSearchFragment fragment;
	
	final int type;
	
	ConsultCallback(PatientSearchFragment frg, int type) {
		fragment = frg;
		this.type = type;
	}
	
	@Override
	public void onInfoLoaded(int resultCode, DiscussGroupInfo info) {
		// The progress dialog is closed first, so it goes away on both success and failure.
		fragment.dismissProgressDialog();
		if (resultCode == 200) {
			// fragment.loginInfo is filled in by searchPatients, so a search must have run before
			// this callback fires.
			info.userId = fragment.loginInfo.userId;
			info.doctorSubAccountName = fragment.loginInfo.voipId;
			// save local
			if(ConsultApi.saveConsultation(info))
	        {
        		// The question is sent only when saving returns true, and it is keyed by the
        		// consultation id as text.
        		ConsultApi.sendMessage(info.id+"", info.question, info.createTime);
	        }
			// A type of 0 opens a direct chat; every other type opens a room chat.
			if (type == 0) {
				DoctorNavigator.startChat(fragment, ""+info.id, 3);
			} else {
				DoctorNavigator.startRoomChat(fragment, "" + info.id, 11);
			}
		} else {
			fragment.showToast("咨询信息错误");
		}
	}
}
