/*
 * Click listener for the album button; it hides the more panel first, then opens the album through
 * the owner.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

/** 打开相册发送 */
class PicturePickListener implements View.OnClickListener {
	final ChatDetailFragment owner;
	
	PicturePickListener(ChatDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.hideMorePanel();
		owner.openAlbum();
	}
}
