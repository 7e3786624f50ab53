/*
 * Click listener for the more button; it opens or closes the function panel via the owner's
 * togglePanel.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

/** 切换功能面板 */
class PanelToggleListener implements View.OnClickListener {
	final ChatDetailFragment owner;
	
	PanelToggleListener(ChatDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.togglePanel();
	}
}
