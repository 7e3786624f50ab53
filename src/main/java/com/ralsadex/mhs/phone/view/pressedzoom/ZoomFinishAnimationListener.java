package com.ralsadex.mhs.phone.view.pressedzoom;

import android.view.animation.Animation;

/**
 * When the zoom-out ends the press is over; a pending zoom-end notification is delivered.
 */
class ZoomFinishAnimationListener implements Animation.AnimationListener {

	final PressedZoomImageView view;

	ZoomFinishAnimationListener(PressedZoomImageView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		synchronized (view.pressed) {
			view.pressed = false;
		}
		view.finishZoom();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
