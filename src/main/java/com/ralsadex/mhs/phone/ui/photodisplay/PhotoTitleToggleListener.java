/*
 * Installed by the activity as the adapter's item click listener; each click fades the title bar
 * in or out through toggleTitleBar.
 */
package com.ralsadex.mhs.phone.ui.photodisplay;

import android.view.View;

class PhotoTitleToggleListener implements View.OnClickListener {
	
	final PhotoDisplayActivity activity;
	PhotoTitleToggleListener(PhotoDisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleTitleBar();
	}

}
