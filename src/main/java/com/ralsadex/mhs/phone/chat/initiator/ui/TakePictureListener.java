/*
 * Click listener for the camera button; it hides the more panel first, then starts capture through
 * the owner's openCamera.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

/** 拍照 */
class TakePictureListener implements View.OnClickListener{
	final ChatDetailFragment owner;
	
	TakePictureListener(ChatDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.hideMorePanel();
		owner.openCamera();
	}
}
