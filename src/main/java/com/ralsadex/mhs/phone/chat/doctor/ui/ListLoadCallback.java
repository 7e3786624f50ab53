/*
 * Appends locally loaded messages to the fragment's list, refreshes it and then starts a server
 * sync with the whole combined list; a null result still triggers both the refresh and the sync.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.model.ChatMessage;

import java.util.List;

class ListLoadCallback implements ChatBaseFragment.MessagesCallback{
	final DoctorChatFragment owner;
	ListLoadCallback(final DoctorChatFragment chatFragment){
		owner = chatFragment;
	}
	@Override
	public void onMessagesLoaded(List<ChatMessage> msgs) {
		if (null != msgs) {
			owner.messages.addAll(msgs);
		}
		
		owner.refreshList(true);
		owner.syncServerMessages(owner.messages);
	}
}
