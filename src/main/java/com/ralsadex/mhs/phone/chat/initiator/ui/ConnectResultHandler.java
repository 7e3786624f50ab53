/*
 * Handles a text result for the owner fragment. Result 1 refreshes its reply status reporter, and
 * any other value requests a VoIP login retry. In both cases the message with the given id
 * receives the new state.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.jalroza.consultantionsdk.callback.TextResultCallback;

class ConnectResultHandler implements TextResultCallback {
	
	private final AbstractChatInitiatorFragment owner;
	
	ConnectResultHandler(AbstractChatInitiatorFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onTextResultReceived(int result, String id, int state) {
		if (1 == result) {
			if (null != owner.replyStatusReporter) {
				owner.replyStatusReporter.refresh();
			}
		} else {
			owner.requestLoginRetry();
		}
		
		owner.updateMessageState(id, state, true);
	}
}
