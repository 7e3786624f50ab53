/*
 * Click handler that calls showPopupMenu on the owning GroupChatFragmentV2.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class PopupButtonClickListener implements View.OnClickListener {
	final GroupChatFragmentV2 owner;
	PopupButtonClickListener(GroupChatFragmentV2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showPopupMenu();
	}
}
