/*
 * Flips the title bar's visibility once its fade animation ends, so the fade-out from
 * toggleTitleBar leaves the bar GONE and the fade-in leaves it VISIBLE.
 */
package com.ralsadex.mhs.phone.ui.photodisplay;

import android.view.View;
import android.view.animation.Animation;

class PhotoBarAnimationListener implements Animation.AnimationListener {
	
	final PhotoDisplayActivity activity;
	
	PhotoBarAnimationListener(PhotoDisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		View v = activity.titleBar;
		// The bar is still in its pre-animation state at this point, so a bar that was visible is
		// now hidden.
		if (v.getVisibility() == View.VISIBLE) {
			v.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
