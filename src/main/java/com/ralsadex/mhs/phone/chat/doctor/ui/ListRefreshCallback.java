/*
 * Handles a refresh load: it dismisses the progress dialog, appends any returned messages and
 * refreshes the list. Unlike ListLoadCallback, it starts no server sync.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.model.ChatMessage;

import java.util.List;

class ListRefreshCallback implements ChatBaseFragment.MessagesCallback{
	final DoctorChatFragment owner;
	ListRefreshCallback(final DoctorChatFragment chatFragment){
		owner = chatFragment;
	}
	@Override
	public void onMessagesLoaded(List<ChatMessage> msgs) {
		owner.dismissProgressDialog();
		// Null and empty results both skip the append, but the list is still refreshed.
		if (null != msgs && msgs.size() > 0) {
			owner.messages.addAll(msgs);
		}
		
		owner.refreshList(true);
	}
	
}
