/*
 * Runnable that applies one SDK chat message to the receiving fragment. Outgoing messages
 * (direction 0) update the matching local message: for amr audio, the state and duration are set;
 * for other formats, the state is set and any cached local image is evicted. Messages in any other
 * direction are added as new messages and then passed to onMessageReceived.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.text.TextUtils;

import com.jalroza.consultantionsdk.model.ChatMessage;
import com.ralsadex.mhs.android.tools.ImageLoader;

class SendResultRunnable implements Runnable { // send result runnable				

	final AbstractChatInitiatorFragment.MessageReceiver owner;
	final ChatMessage message;
	SendResultRunnable(AbstractChatInitiatorFragment.MessageReceiver owner, ChatMessage msg) {
		this.owner = owner;
		message = msg;
	}
	@Override
	public void run() {
		if (message.getDirection() == 0) {
			if ("amr".equalsIgnoreCase(message.getMediaFormat())) {
				int status = message.getStatus();
				// An amr message with status 3 and attachment state 0 is treated as status 0, so
				// updateStatusById sets state 3 instead of 0.
				if (status == 3 && message.getAttachmentState() == 0)
					status = 0;
				owner.fragment.updateMessageTime(message.getEventId(), status, message.getDuration(), true);
			} else {
				if (!TextUtils.isEmpty(message.getLocalPath())) {
					// The cached image for the local path is evicted so the row reloads it.
					ImageLoader.evict(message.getLocalPath());
				}
				owner.fragment.updateMessageState(message.getEventId(), message.getStatus(), true);
			}
		} else {
			 // notify received message
			owner.fragment.showNewMessage(message, false);
			owner.fragment.onMessageReceived(message);
		}
    }
}
