/*
 * Runs after the pie's first spin: it rotates to the first slice's label, and
 * CakeStartStepCallback and CakeStartDoneCallback then highlight it and show its detail; with no
 * slices it goes straight to the empty-state detail.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.user.ui.view.CakeView;

//旋转完成回调
class CakeStartAnimCallback implements CakeView.OnAnimationFinishListener {
    final EarningFragment fragment;

    CakeStartAnimCallback(EarningFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onAnimationFinish() {
       if ( fragment.slices.size() > 0 ) {
    	   //找到第一个项目,并旋转到显示区域
    	   float angle = fragment.cakeView.getLabelAngle(0);
    	   // The duration argument is twice the angle made positive, e.g. an angle of -45.3 gives
    	   // -90.6, truncated to -90 and then 90.
    	   long t = Float.valueOf(angle*2).longValue();
    	   if ( t < 0 )
    		   t = Math.abs(t);
    	   fragment.cakeView.startRotateTo(t, angle, new CakeStartStepCallback(this));
       } else {
    	   //无项目显示
			fragment.showDetail(0);
       }
	}

}
