/*
 * Starts the crop activity from the room edit fragment, with pickedUri as the source and cropUri
 * as the target. Its result returns under REQUEST_CROP_IMAGE, where onActivityResult loads the
 * cropped file.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.content.Intent;

import com.ralsadex.fortunedrpro.user.ui.CropIntentFactory;

class CropImageRunnable implements Runnable {
	final RoomModifyFragment owner;
	
	CropImageRunnable(RoomModifyFragment owner) {
		this.owner = owner;
	}

	@Override
    public void run() {
		Intent intent = CropIntentFactory.createCropIntent(owner.pickedUri, owner.cropUri, 512, 512);
		owner.startActivityForResult(intent, RoomModifyFragment.REQUEST_CROP_IMAGE);
	}
}
