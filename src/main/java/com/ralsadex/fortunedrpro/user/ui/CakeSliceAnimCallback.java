/*
 * Second step after a slice touch: once the pie has rotated to the touched slice, it highlights
 * that slice and queues CakeSliceDoneCallback for when the highlight ends.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.user.ui.view.CakeView;

//转动完成
class CakeSliceAnimCallback implements CakeView.OnAnimationFinishListener {
    final EarningCakeTouchCallback parent;
    final int index;

    CakeSliceAnimCallback(EarningCakeTouchCallback cakeTouchCallback, int i)
    {
        parent = cakeTouchCallback;
        index = i;
    }

	@Override
	public void onAnimationFinish() {
		parent.fragment.cakeView.startHighlight(100L, index, 10.0F, new CakeSliceDoneCallback(this));
	}

}
