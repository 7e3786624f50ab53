/*
 * Exit button handler that finishes the video-call activity only when no session exists or the
 * session has no call id; while a call id is set, the click does nothing.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.text.TextUtils;
import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final ChatVideoInChating owner;

	ExitClickListener(final ChatVideoInChating chatVideo) {
		this.owner = chatVideo;
	}

	@Override
	public void onClick(View v) {
		if (owner.videoSession == null || TextUtils.isEmpty(owner.videoSession.getCallId())) {
			owner.finish();
		}
	}

}
