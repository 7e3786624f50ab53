/*
 * Closes the section picker without setting a result, so the caller gets the default cancelled
 * result and no selection data.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.SelectSectionCloseListener.java</li>
 *</ul>
 *
 */
class SelectSectionCloseListener implements View.OnClickListener {
	final SelectSectionActivity activity;
	SelectSectionCloseListener(SelectSectionActivity _activity) {
		activity = _activity;
    }

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
