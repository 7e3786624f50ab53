/*
 * Links the two press animations: when the zoom-in animation ends, it starts the view's zoom-out;
 * animation start and repeat are ignored.
 */
package com.ralsadex.mhs.phone.view.pressedzoom;

import android.view.animation.Animation;

class ZoomOutAnimationListener implements Animation.AnimationListener {

	final PressedZoomImageView view;

	ZoomOutAnimationListener(PressedZoomImageView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.zoomOut();
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
