/*
 * Keeps ChatFragmentV2's selectedTab and menu colors in step when the user swipes between pages,
 * and refreshes the case-file fragment whenever its page becomes selected; scroll events are
 * ignored.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener{
	final ChatFragmentV2 owner;
	PageChangeListener(final ChatFragmentV2 chatFragment){
		owner = chatFragment;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public void onPageSelected(int tabPos) {
		owner.selectedTab = tabPos;
		owner.updateMenuSelection(owner.selectedTab);

		if(owner.selectedTab == ChatPagerAdapter.TAB_CASE_FILE){
			owner.refreshEmr();
		}
	}
	
}
