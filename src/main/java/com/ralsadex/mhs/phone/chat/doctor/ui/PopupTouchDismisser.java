/*
 * Touch listener that closes GroupChatFragmentV2's popup menu whenever it is showing.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchDismisser implements View.OnTouchListener {
	final GroupChatFragmentV2 owner;
	PopupTouchDismisser(GroupChatFragmentV2 owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (owner.popupMenu != null && owner.popupMenu.isShowing()) {
			owner.popupMenu.dismiss();
		}
		// Returns false so the touch is not consumed and the view still handles it.
		return false;
	}
}
