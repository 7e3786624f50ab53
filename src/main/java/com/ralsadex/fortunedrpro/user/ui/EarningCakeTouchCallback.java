/*
 * Handles a touch on a pie slice. It rotates the pie to that slice's label, then
 * CakeSliceAnimCallback highlights the slice and CakeSliceDoneCallback shows its detail.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.user.ui.view.CakeView;

class EarningCakeTouchCallback implements CakeView.OnSliceTouchListener {
    final EarningFragment fragment;

    EarningCakeTouchCallback(EarningFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onSliceTouch(int i) {
		if ( fragment.slices.size() > 0 ) {
	        float angle = fragment.cakeView.getLabelAngle(i);
	        // Same timing rule as the start-up rotation: twice the angle, made positive.
	        long t = Float.valueOf(angle*2).longValue();
	        if ( t < 0 )
	        	t = Math.abs(t);
	        fragment.cakeView.startRotateTo( t, angle, new CakeSliceAnimCallback(this, i));
		} else {
			fragment.showDetail(0);
		}
	}

}
