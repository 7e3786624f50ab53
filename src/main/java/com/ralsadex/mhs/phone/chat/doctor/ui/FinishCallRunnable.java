/*
 * Runs after a call finishes: it reloads the order detail, releases the video, dismisses the given
 * progress dialog and shows the start state with the call-finished message. owner.appointment must
 * be non-null, because its orderId is read first.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.view.progress.BigProgressDialog;

class FinishCallRunnable implements Runnable {
	final ChatVideoInChating owner;
	final BigProgressDialog progress;

	FinishCallRunnable(final ChatVideoInChating chatVideo, final BigProgressDialog dialog) {
		this.owner = chatVideo;
		this.progress = dialog;
	}

	@Override
	public void run() {
		owner.loadOrderDetail(owner.appointment.orderId);
		owner.releaseVideo();
		progress.dismiss();
		owner.showStartState(R.string.clinic_voip_order_call_fin);
	}
}
