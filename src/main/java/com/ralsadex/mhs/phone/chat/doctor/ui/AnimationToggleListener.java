/*
 * Flips the owner's operLayout between VISIBLE and GONE each time an animation it listens to ends;
 * start and repeat events are ignored.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;
import android.view.animation.Animation;

class AnimationToggleListener implements Animation.AnimationListener {
	final ChatVideoInChating owner;

	AnimationToggleListener(final ChatVideoInChating chatVideo) {
		this.owner = chatVideo;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Any state other than VISIBLE, including INVISIBLE, counts as hidden, so the layout
		// becomes VISIBLE.
		if (owner.operLayout.getVisibility() == View.VISIBLE) {
			owner.operLayout.setVisibility(View.GONE);
		} else {
			owner.operLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
