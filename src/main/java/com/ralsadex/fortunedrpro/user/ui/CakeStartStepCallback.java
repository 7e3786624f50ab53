/*
 * Middle step of the start-up chain: once rotation reaches the first slice, it highlights slice 0
 * and queues CakeStartDoneCallback for when that finishes.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.user.ui.view.CakeView;

class CakeStartStepCallback implements CakeView.OnAnimationFinishListener {
    final CakeStartAnimCallback parent;

    CakeStartStepCallback(CakeStartAnimCallback parentParam) {
        parent = parentParam;
    }

	@Override
	public void onAnimationFinish() {
		parent.fragment.cakeView.startHighlight(100L, 0, 10.0F, new CakeStartDoneCallback(this));
	}

}
