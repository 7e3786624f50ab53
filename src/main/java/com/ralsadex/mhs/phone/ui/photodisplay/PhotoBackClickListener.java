/*
 * When the back button is clicked, closes the viewer through
 * PhotoDisplayActivity.finishWithResult, so the result is set before the activity finishes.
 */
package com.ralsadex.mhs.phone.ui.photodisplay;

import android.view.View;

class PhotoBackClickListener implements View.OnClickListener {

	final PhotoDisplayActivity activity;
	
	PhotoBackClickListener(PhotoDisplayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finishWithResult();
	}

}
