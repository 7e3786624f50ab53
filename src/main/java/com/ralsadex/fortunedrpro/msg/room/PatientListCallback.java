/*
 * Receives the doctor's consultation records and makes sure each one exists in the local
 * consultation store before the list is redrawn. Whatever the status, it first stops the
 * pull-to-refresh and, if showProgress was set, the progress overlay. A record missing locally is
 * built from the server fields plus the room's doctor user id and the login, then saved, and its
 * question is sent as a message. It always ends with refreshList, which rereads the list from
 * ConsultApi rather than from the records.
 */
package com.ralsadex.fortunedrpro.msg.room;

import com.jalroza.consult.ConsultApi;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.chat.doctor.ConsultationInfo;
import com.ralsadex.mhs.phone.chat.doctor.DoctorService;

class PatientListCallback implements DoctorService.ChargeInfoListener {
	final RoomListFragment owner;
	/**
	 * Records whether loadPatients showed the overlay, so only then is it dismissed here and in
	 * refreshList.
	 */
	final boolean showProgress;
	
	PatientListCallback(RoomListFragment owner, boolean showProgress) {
		this.owner = owner;
		this.showProgress = showProgress;
	}
	
	@Override
    public void onChargeInfo(Integer status, ConsultationInfo[] records) {
		if (showProgress) {
			owner.dismissProgressIconFrg();	
		}
		owner.listView.onRefreshComplete();
		if (status == 200) {
		if (records != null) {
			for (int i=0; i<records.length; i++) {
				// Records already stored locally are skipped, so repeated refreshes neither
				// duplicate them nor resend their question.
				ImConsultation consult = ConsultApi.getConsultation(records[i].id);		
				if(consult == null) {						
					consult = new ImConsultation();
					consult.id = records[i].id;
					consult.patientId = records[i].userId;
					consult.nickName = records[i].nickName;
					consult.doctorId = records[i].doctorId;						
					consult.question = records[i].question;
					consult.sex = records[i].sex;
					consult.age = records[i].age;
					consult.deptId = records[i].deptId.intValue();
					consult.groupID = records[i].pushGroupId;
					// These two fields come from the fragment's room and login, not from the
					// record.
					consult.virtualDoctorId = owner.room.doctorUserId;
					consult.patientSubAccountName = records[i].userSubAccountName;
					consult.doctorSubAccountName = owner.loginInfo.voipId;
					consult.userHeadPortrait = records[i].userHeadPortrait;
					consult.createTime = records[i].createTime;
					consult.updateTime = records[i].updateTime;
					consult.image = records[i].image;
					consult.memberId = records[i].memberId;
					consult.memberName = records[i].memberName;
					consult.authorization = records[i].authorization;
					consult.userId = owner.loginInfo.userId;//当前登录用户id				
					// The question message is sent only when the save reports success.
					if(ConsultApi.saveConsultation(consult)){									
						ConsultApi.sendMessage(records[i].id+"", records[i].question, records[i].createTime);					
					}	
										
				}			
			}
		}
		}
		// Runs for every status, so a failed load still redraws from what is already stored.
		owner.refreshList(showProgress);
	}
}
