/*
 * Maps call events from the consultation SDK onto the owner's video-call screen. A received
 * message ends the call, shown as ended if the session was connected and as failed otherwise. A
 * warning switches to the in-call layout and starts the timer. A field event disables the call
 * buttons and posts a delayed what code 3000 to the owner's presenter, the same code
 * CallTimeoutHandler turns into showCallFailed. Error and notice events are ignored.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.os.SystemClock;
import android.view.View;

import com.jalroza.consultantionsdk.callback.ConsultEventCallback;
import com.ralsadex.mhs.phone.chat.R;

class CallStateListener implements ConsultEventCallback {
	final ChatVideoInChating owner;
	CallStateListener(final ChatVideoInChating chatVideo){
		this.owner = chatVideo;
	}
	
	@Override
	public void onMessageReceived(String type) {
		owner.calloutText.setText(R.string.clinic_video_order_call_again);
		if(owner.videoSession.isConnected()){
			owner.showCallEnded();
		}
		else{
			owner.showCallFailed();
		}
		
		if (owner.presenter != null) {
			// Cancels any pending delayed 3000 message, so a failed state scheduled by
			// onFieldReceived does not fire after the call has already ended.
			owner.presenter.removeMessages(3000);
		}
	}
	
	@Override
	public void onErrorReceived(String result) {
	}

	@Override
	public void onWarningReceived(String info) {
		owner.callOutLayout.setVisibility(View.GONE);
		owner.chatingLayout.setVisibility(View.VISIBLE);
		// Setting the base to the current elapsed time makes the chronometer count from zero for
		// this call.
		owner.callTimer.setBase(SystemClock.elapsedRealtime());
		owner.callTimer.setVisibility(View.VISIBLE);
		owner.callTimer.start();

		owner.switchToPhoneButton.setVisibility(View.VISIBLE);
		// Video is resumed 500 ms later through ResumeVideoRunnable, after the layout switch above
		// has been applied.
		owner.videoSession.getVideoView().postDelayed(new ResumeVideoRunnable(CallStateListener.this), 500);
	}

	@Override
	public void onNoticeReceived(String info) {
	}

	@Override
	public void onCountsReceived(int first, int total) {
		// Passes both counts unchanged to updateRemoteVideoSize.
		owner.updateRemoteVideoSize(first, total);
	}

	@Override
	public void onFieldReceived(String code, String type) {
		owner.statusView.setText(R.string.clinic_voip_order_call_failed);
		owner.statusView.setVisibility(View.VISIBLE);
		// All call actions are disabled so none can run while the delayed failed state is pending.
		owner.hangupButton.setEnabled(false);
		owner.calloutButton.setEnabled(false);
		owner.endCallButton.setEnabled(false);
		owner.callFinishView.setEnabled(false);
		// schedules the call-failed state after a 3 second delay
		if (owner.presenter != null) {
			owner.presenter.sendEmptyMessageDelayed(3000, 3000);
		}
	}
}
