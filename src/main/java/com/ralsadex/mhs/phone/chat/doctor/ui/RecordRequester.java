/*
 * Looks up the member who sent a chat message by the sender's voip id, and passes the message with
 * the found member to a ResultCallback through RequestResultListener.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.messaging.model.MemberInfo;
import com.jalroza.consultantionsdk.request.ConsultationService;

public class RecordRequester {
	ChatMessage message;
	public void requestRecord(ChatMessage message, ResultCallback callback) {
		// Kept in a field so RequestResultListener can return it; a second call before the first
		// answers replaces it.
		this.message = message;
		String userId = "" + message.senderVoip;
		ConsultationService service = new ConsultationService();
		service.loadFriendByVoip(userId, new RequestResultListener(this, callback));
	}

	public interface ResultCallback {
		void onResult(ChatMessage message, MemberInfo info);
	}
}
