/*
 * Keeps MainActivity's tab bar in step with swipes: a newly selected page highlights its tab and
 * has its fragment resumed, and scroll progress is ignored.
 */
package com.ralsadex.fortunedrpro;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	PageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
		activity.resumeFragment(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
