/*
 * Handler built on WeakReferenceHandler that turns what code 3000 into showCallFailed on the owner
 * and ignores every other code; CallStateListener posts and cancels this code on the owner's
 * presenter.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.os.Message;

import com.ralsadex.mhs.phone.util.WeakReferenceHandler;

class CallTimeoutHandler extends WeakReferenceHandler {
	final ChatVideoInChating owner;
	
	CallTimeoutHandler(final ChatVideoInChating chatVideo, final Object ref){
		super(ref);
		owner = chatVideo;
	}
	
	@Override
	protected void onHandleMessage(Message msg){
		if (3000 == msg.what) {
			owner.showCallFailed();
		}
	}
}
