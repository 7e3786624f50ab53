/*
 * Takes the consultation looked up for a group-104 message, refreshes its unread count and most
 * recent time, then wraps it with the message in a one-element parcel list and fires the
 * receiver's shared notification handle. A null consultation produces no notification and leaves
 * the receiver's state unchanged.
 */
package com.ralsadex.mhs.phone.chat.initiator;

import android.content.Context;

import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.chat.initiator.ChatModuleBaseNewsRecv.ChatMessageParcel;
import com.ralsadex.mhs.phone.chat.initiator.consultation.ConsultationHelper;

import java.util.ArrayList;

class ChatInfoCallback implements ConsultationHelper.ConsultationCallback {
	final ChatModuleBaseNewsRecv recv;
	final Context context;
	final ChatMessage message;

	ChatInfoCallback(ChatModuleBaseNewsRecv recv, Context context, ChatMessage message) {
		this.recv = recv;
		this.context = context;
		this.message = message;
	}

	@Override
	public void onConsultationLoaded(final ImConsultation consultation) {
		/*
		 * 更新会话的最近一次更新时间
		 */

		if (consultation != null) {
			ConsultationHelper.updateUnreadAndRecent(context, consultation, message);
			final ArrayList<ChatMessageParcel> extraList = new ArrayList<ChatMessageParcel>();
			extraList.add(new ChatMessageParcel(consultation, message));
			recv.notification.remindWithData(context, extraList);
			// Records the consultation id, not the message id, because a later clear broadcast
			// compares its "id" extra against this value.
			recv.lastMessageId = consultation.id; // for notification clear
		}

	}
}
