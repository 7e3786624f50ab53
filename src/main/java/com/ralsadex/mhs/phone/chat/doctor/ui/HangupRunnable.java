/*
 * Same steps as FinishCallRunnable but with no dialog: it reloads the order detail, releases the
 * video and shows the start state with the hang-up message, so owner.appointment must be non-null.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.ralsadex.mhs.phone.chat.R;

class HangupRunnable implements Runnable {
	final ChatVideoInChating owner;

	HangupRunnable(final ChatVideoInChating chatVideo) {
		this.owner = chatVideo;
	}

	@Override
	public void run() {
		owner.loadOrderDetail(owner.appointment.orderId);
		owner.releaseVideo();
		owner.showStartState(R.string.clinic_voip_order_call_hangup);
	}
}
