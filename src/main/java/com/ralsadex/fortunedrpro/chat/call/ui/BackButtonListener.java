/*
 * Closes the call screen when its back button is tapped.
 */
package com.ralsadex.fortunedrpro.chat.call.ui;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
	final ChatCallActivity activity;

	BackButtonListener(ChatCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
