/*
 * Last step of the slice-touch chain: when the highlight ends, it shows the detail text for the
 * slice index kept by the previous step.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.user.ui.view.CakeView;

//高亮度完成
class CakeSliceDoneCallback implements CakeView.OnAnimationFinishListener {
    final CakeSliceAnimCallback parent;

    CakeSliceDoneCallback(CakeSliceAnimCallback sliceAnimCallback)
    {
        parent = sliceAnimCallback;
    }

	@Override
	public void onAnimationFinish() {
		parent.parent.fragment.showDetail(parent.index);
	}

}
