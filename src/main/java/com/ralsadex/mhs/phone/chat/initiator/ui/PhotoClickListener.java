/*
 * Click listener that opens a photo viewer activity for one image path. The intent action is built
 * from the app's package prefix plus a viewer suffix.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralsadex.mhs.phone.IntentActions;

class PhotoClickListener implements View.OnClickListener { //photo click listener
	
	final BaseChatFragment owner;
	final Context context;
	final String photoPath;
	PhotoClickListener(BaseChatFragment owner, Context context, String photoPath) {
		this.owner = owner;
		this.context = context;
		this.photoPath = photoPath;
	}

	@Override
	public void onClick(View v) {
		Intent photoIntent = new Intent(IntentActions.withPackagePrefix(this.context, ".ACTION_PHOTO_VIEWER"));
		// Deleting is turned off, and the viewer receives a one-element array holding this path.
		photoIntent.putExtra("allow_delete", false);
		photoIntent.putExtra("paths", new String[] {photoPath});
		this.context.startActivity(photoIntent);
	}
}
