package com.ralsadex.mhs.phone.ad;

import android.os.Message;

import com.ralsadex.mhs.phone.util.WeakReferenceHandler;

class GenicRotateHandler extends WeakReferenceHandler{
	
	final GenicADViewer viewer; 
	
	/**
	 * @param reference
	 */
	GenicRotateHandler(GenicADViewer viewer,Object reference) {
		super(reference);
		this.viewer = viewer;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		viewer.onAutoSwitch();
		
		// Reschedules through the viewer's current handler with SWITCH_MESSAGE. Whatever stops
		// switching must remove this same id.
		viewer.switchHandler.sendEmptyMessageDelayed(GenicADViewer.SWITCH_MESSAGE, viewer.switchIntervalMs);
	}
}
