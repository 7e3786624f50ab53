/*
 * Animation listener for the video call screen that flips the operation layout between shown and
 * gone each time an animation ends.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;
import android.view.animation.Animation;

class ToggleAnimationListener implements Animation.AnimationListener {

    final ChatVideoInChating f;

    ToggleAnimationListener(ChatVideoInChating f) {
        this.f = f;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
        if (f.operLayout.getVisibility() == View.VISIBLE) {
            f.operLayout.setVisibility(View.GONE);
        } else {
            f.operLayout.setVisibility(View.VISIBLE);
        }
    }
};
