/*
 * Dismisses ChatFragmentV2's popup on touch if the popup exists and is showing.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener{
	final ChatFragmentV2 owner;
	TouchDismissListener(final ChatFragmentV2 chatFragment){
		owner = chatFragment;
	}
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		if(owner.popupWindow != null){
    		if(owner.popupWindow.isShowing()){
    			owner.popupWindow.dismiss();
    		}
    	}
		// Returning false leaves the event unconsumed, so other handlers still receive it.
		return false;
	}
	
}
