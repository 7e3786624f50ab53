/*
 * Handles a loaded discussion consultation. It stores the group members and the consultation
 * locally, refreshes the owner's recent-message entry, posts a notification through the owner's
 * notifier, and records the consultation id on the owner.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.content.Context;

import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.callback.ConsultDetailCallback;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.DiscussConsultation;
import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.mhs.phone.chat.initiator.consultation.ConsultationHelper;

import java.util.ArrayList;

class DiscussGroupCallback implements ConsultDetailCallback {
	final ChatModuleDoctorNewsReciver owner;
	final Context context;
	final ChatMessage consultation;

	DiscussGroupCallback(ChatModuleDoctorNewsReciver owner, Context context, ChatMessage consultation) {
		this.owner = owner;
		this.context = context;
		this.consultation = consultation;
	}

	@Override
	public void onDetailLoaded(int code, DiscussConsultation detail) {
		// This callback treats code 200 as success, while the summary-list callbacks check for 1.
		if (code == 200
				&& detail != null) {
			if (detail.discussGroup != null) {
				// The discussion group's push id serves as both the sub-account name and the group
				// id, and each member is stamped with it before being saved.
				detail.doctorSubAccountName = detail.discussGroup.pushGroupId;
				detail.groupID = detail.discussGroup.pushGroupId;
				// The member saves are wrapped in an IM transaction opened here and closed after
				// the loop.
				ImSqlManager.getInstance().beginImTransaction();
				for (GroupMember member : detail.discussGroup.memberVoList) {
					member.GroupID = detail.discussGroup.pushGroupId;
					ImSqlManager.getInstance().saveGroupInfo(member);
				}
				ImSqlManager.getInstance().endImTransaction();
			}
			// Any exception from this block is swallowed. A failed save still leads to the
			// recent-message update and the notification below.
			try {
				// groupType is set to 104 and sessionID to the id as text (id 57 gives "57")
				// before the record is saved.
				detail.groupType = 104;
				detail.sessionID = detail.id + "";
				detail.groupID = detail.discussGroup.pushGroupId;
				ConsultationHelper.saveConsultation(detail);
			} catch (Exception e) {
			}
			owner.updateRecentMessage(context, detail, consultation);
			ArrayList<ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor> receivers = new ArrayList<ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor>();
			receivers.add(new ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor(detail, consultation));

			if (owner.notifier != null)
				owner.notifier.remindWithData(context, receivers);
			// The owner's id is updated only after the notification has been handed to the
			// notifier.
			owner.lastConsultationId = detail.id;
		}
	}

}
