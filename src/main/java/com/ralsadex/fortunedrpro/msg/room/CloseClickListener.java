/*
 * Finishes the activity hosting the given CreateRoomFragment when clicked, so the screen closes.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final CreateRoomFragment fragment;

	CloseClickListener(CreateRoomFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
