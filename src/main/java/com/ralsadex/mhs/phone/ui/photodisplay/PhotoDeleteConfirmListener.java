/*
 * Runs on the confirmation dialog's OK button and removes the photo the pager is showing through
 * PhotoDisplayActivity.deleteCurrentItem.
 */
package com.ralsadex.mhs.phone.ui.photodisplay;

import android.content.DialogInterface;

class PhotoDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	 
	final PhotoDisplayActivity activity;
	
	PhotoDeleteConfirmListener(PhotoDisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteCurrentItem();
	}
}
