/*
 * Final step of the start-up chain: after the first slice's highlight ends, it shows the detail of
 * slice 0.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.user.ui.view.CakeView;

class CakeStartDoneCallback implements CakeView.OnAnimationFinishListener {
    final CakeStartStepCallback parent;

    CakeStartDoneCallback(CakeStartStepCallback parentParam) {
        parent = parentParam;
    }

	@Override
	public void onAnimationFinish() {
		parent.parent.fragment.showDetail(0);
	}

}
