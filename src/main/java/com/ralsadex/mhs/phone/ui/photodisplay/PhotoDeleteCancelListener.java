/*
 * Handles the cancel button of the delete confirmation dialog by doing nothing, so the photo list
 * stays unchanged.
 */
package com.ralsadex.mhs.phone.ui.photodisplay;

import android.content.DialogInterface;

class PhotoDeleteCancelListener implements DialogInterface.OnClickListener {
	
	final PhotoDisplayActivity activity;
	
	PhotoDeleteCancelListener(PhotoDisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ignore
	}

}
