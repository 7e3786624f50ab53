/*
 * Click listener for the send button; it passes the input box's text to sendText, which skips
 * empty text and truncates it beyond 500 characters.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

/** 发送消息 */
class SendClickListener implements View.OnClickListener {
	final ChatDetailFragment owner;
	
	SendClickListener(ChatDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		String content = owner.inputEdit.getText().toString();
		owner.sendText(content);
	}
}
