/*
 * Drives BaseAdViewer's rotation. Each MSG_ROTATE message shows the next ad and queues another one
 * switchInterval milliseconds later, so the loop runs until stopRotation removes the pending
 * message.
 */
package com.ralsadex.mhs.phone.ad;

import android.os.Message;

import com.ralsadex.mhs.phone.util.WeakReferenceHandler;

class AdRotateHandler extends WeakReferenceHandler{
	
	final BaseAdViewer viewer; 
	
	/**
	 * @param reference
	 */
	AdRotateHandler(BaseAdViewer viewer,Object reference) {
		super(reference);
		this.viewer = viewer;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		viewer.showNextAd();
		
		// stopRotation's removeMessages cancels it by the same MSG_ROTATE.
		viewer.rotateHandler.sendEmptyMessageDelayed(BaseAdViewer.MSG_ROTATE, viewer.switchInterval);
	}
}
