/*
 * Turns a tap on one of MainActivity's four tab buttons into tab index 0 to 3. It repaints the bar
 * and moves the pager there without animation; other view ids are ignored.
 */
package com.ralsadex.fortunedrpro;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final MainActivity activity;

	TabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == R.id.vIndexPage) {
			activity.selectTab(0);
			activity.viewPager.setCurrentItem(0, false);
		} else if (viewId == R.id.vClinic) {
			activity.selectTab(1);
			activity.viewPager.setCurrentItem(1, false);
		} else if (viewId == R.id.vCommunity) {
			activity.selectTab(2);
			activity.viewPager.setCurrentItem(2, false);
		} else if (viewId == R.id.vUserCenter) {
			activity.selectTab(3);
			activity.viewPager.setCurrentItem(3, false);

		}
	}

}
