/*
 * Click listener for the title bar's back button, ending the chat through the owner's
 * finishWithResult.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

/**
 * 后退监听动作.
 *
 */
class BackClickListener implements View.OnClickListener {
	final ChatDetailFragment owner;
	
	BackClickListener(ChatDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.finishWithResult();
	}
}
