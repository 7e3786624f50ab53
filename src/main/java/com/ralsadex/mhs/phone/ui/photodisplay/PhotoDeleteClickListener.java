/*
 * When the delete button is clicked, opens the confirmation dialog through
 * PhotoDisplayActivity.confirmDelete; nothing is removed at this step.
 */
package com.ralsadex.mhs.phone.ui.photodisplay;

import android.view.View;

class PhotoDeleteClickListener implements View.OnClickListener {
	
	final PhotoDisplayActivity activity;
	
	PhotoDeleteClickListener(PhotoDisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDelete();
	}

}
