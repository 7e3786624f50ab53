/*
 * Keeps the title's page counter in step with swiping. Each selected page's zero-based index
 * becomes the 1-based number updateTitle shows; for example, index 0 shows as "1/n".
 */
package com.ralsadex.mhs.phone.ui.photodisplay;

import android.support.v4.view.ViewPager;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final PhotoDisplayActivity activity;
	PhotoPageChangeListener(PhotoDisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int index) {
		activity.updateTitle(index + 1);
	}
}
