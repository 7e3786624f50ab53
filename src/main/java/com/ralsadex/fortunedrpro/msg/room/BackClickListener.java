/*
 * Closes the hosting activity when the modify screen's back control in the title bar is clicked.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final RoomModifyFragment host;
	
	BackClickListener(RoomModifyFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.getActivity().finish();
	}
}
