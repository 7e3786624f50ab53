/*
 * Dismisses CircleDoctorFragment's add-menu popup when its content is touched while the popup is
 * showing.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissListener implements View.OnTouchListener {
	final CircleDoctorFragment owner;

	PopupDismissListener(CircleDoctorFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(owner.popupMenu != null && owner.popupMenu.isShowing()) {
            owner.popupMenu.dismiss();
        }
		// Returning false leaves the touch unconsumed, so the view's normal handling still runs.
		return false;
	}
}
