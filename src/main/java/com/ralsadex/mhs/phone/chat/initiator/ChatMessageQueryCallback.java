/*
 * Handles the summary loaded by conversation id for an ordinary incoming message. On success it
 * builds a one-element parcel list from the first returned consultation and the message, shows the
 * receiver's notification, and remembers that consultation's id for later clearing.
 */
package com.ralsadex.mhs.phone.chat.initiator;

import android.content.Context;

import com.jalroza.consultantionsdk.callback.SummaryListCallback;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.chat.initiator.ChatModuleBaseNewsRecv.ChatMessageParcel;

import java.util.ArrayList;

class ChatMessageQueryCallback implements SummaryListCallback {
	final ChatModuleBaseNewsRecv recv;
	final ChatMessage message;
	final Context context;

	ChatMessageQueryCallback(ChatModuleBaseNewsRecv recv, ChatMessage message, Context context) {
		this.recv = recv;
		this.message = message;
		this.context = context;
	}

	@Override
	public void onSummaryListLoaded(int code, ArrayList<ImConsultation> list) {
		// Only code 1 with a non-empty list counts as success. Any other code, or a null or empty
		// list, shows nothing.
		if (code == 1 && list != null && list.size() > 0) {
			ArrayList<ChatMessageParcel> extraList = new ArrayList<ChatMessageParcel>();
			extraList.add(new ChatMessageParcel(list.get(0), message));
			recv.notification.remindWithData(context, extraList);
			recv.lastMessageId = list.get(0).id; // for notification clear
		}
	}
}
