/*
 * Supplies content and tap handling for the doctor-news receiver's notifications. Title and text
 * come from the first parcel in the payload, and the text is formatted by the receiver's
 * buildPreview. A tap either queries group details, through DoctorMemberWithMsgCallback or
 * GroupMembersCallback, or loads the consultation so that ConsultationOpenCallback can open the
 * chat.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.content.Context;
import android.os.Parcelable;

import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.notification.NotificationSpec;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;

class DoctorNewsNotifyHandler extends NotificationSpec {
	final ChatModuleDoctorNewsReciver owner;

	DoctorNewsNotifyHandler(ChatModuleDoctorNewsReciver owner) {
		this.owner = owner;
	}

	@Override
	public String getTitle(Context context, ArrayList<? extends Parcelable> payload) {
		// Only the first parcel gives the title; a null or empty payload gives an empty string.
		if (payload != null && payload.size() > 0)
			return ((ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor) payload.get(0)).nickName;

		return "";
	}

	@Override
	public String getText(Context context, ArrayList<? extends Parcelable> payload) {
		if (payload != null && payload.size() > 0) {
			ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor message = (ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor) payload.get(0);
			return owner.buildPreview(context, message.msgType, message.message);
		}
		return "";
	}

	@Override
	public boolean isPersistent() {
		return true;
	}

	@Override
	public int getLargeIconRes(Context context, ArrayList<? extends Parcelable> payload) {
		return R.drawable.icon_notification;
	}

	@Override
	public void onDismiss(Context context, ArrayList<? extends Parcelable> extras) {

	}

	@Override
	public void onTap(Context context, ArrayList<? extends Parcelable> payload) {
		// A tap with a null or empty payload does nothing.
		if (payload == null || payload.size() < 1) {
			return;
		}

		UserMgr.getInstance(context).getLoginInfo();
		ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor parcelDoctor = (ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor) payload.get(0);
		// Branch order matters. A voipId containing "g" with a positive sessionId takes the first
		// path; for example, "g12" with sessionId 5 queries group details with the parcel
		// attached. A voipId without "g" but with groupType 103 falls to the team branch.
		if (parcelDoctor.voipId != null && parcelDoctor.voipId.contains("g") && parcelDoctor.sessionId > 0) {
			// 群组：加载群成员
			owner.chatManager.queryGroupDetail(parcelDoctor.voipId,
					new DoctorMemberWithMsgCallback(this, parcelDoctor));
		} else if (parcelDoctor.groupType == 103 || parcelDoctor.groupType == 108) {
			// 团队群组：加载群成员
			owner.chatManager.queryGroupDetail(parcelDoctor.voipId,
					new GroupMembersCallback(this));
		} else {
			// 打开聊天
			ConsultationManager consultationManager = ConsultationManager
					.getInstance(context);
			// Every remaining case loads by sessionId, and the chat opens only if
			// ConsultationOpenCallback gets code 1 with a result.
			consultationManager.loadById(parcelDoctor.sessionId,
					new ConsultationOpenCallback(this, context));
		}
		return;

	}

}
