/*
 * Handles the two clickable views of the room edit screen by id. The avatar opens the album picker
 * with the "camera" extra set, and its result returns under REQUEST_PICK_IMAGE. The save button
 * calls saveRoom. Other ids do nothing.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.content.Intent;
import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.ui.album.AlbumPickActivityBlue;

class RoomModifyClickListener implements View.OnClickListener {
	final RoomModifyFragment owner;
	
	RoomModifyClickListener(RoomModifyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vHeadLike:
			Intent intent = new Intent(owner.getActivity(), AlbumPickActivityBlue.class);
			intent.putExtra("camera", true);
			owner.startActivityForResult(intent, RoomModifyFragment.REQUEST_PICK_IMAGE);
			break;
		case R.id.vSave:
			owner.saveRoom();
			break;
		}
	}
}
