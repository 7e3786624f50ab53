/*
 * Tab menu handler for ChatFragmentV2 that maps the three menu view ids to pages 0, 1 and 2, moves
 * the pager there without animation and recolors the menus.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

import com.ralsadex.mhs.phone.chat.R;

class MenuClickListener implements View.OnClickListener {
	final ChatFragmentV2 owner;
	
	MenuClickListener(final ChatFragmentV2 chatFragment){
		owner = chatFragment;
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.vMenu1) {
			owner.selectedTab = 0;
			// For example, tapping vMenu3 sets selectedTab to 2, shows the chat-record page at
			// once and highlights the third menu; a click from any other id changes nothing.
			owner.viewPager.setCurrentItem(owner.selectedTab, false);
			owner.updateMenuSelection(owner.selectedTab);
		} else 	if (id == R.id.vMenu2) {
			owner.selectedTab = 1;
			owner.viewPager.setCurrentItem(owner.selectedTab, false);
			owner.updateMenuSelection(owner.selectedTab);
		} else if (id == R.id.vMenu3) {
			owner.selectedTab = 2;
			owner.viewPager.setCurrentItem(owner.selectedTab, false);
			owner.updateMenuSelection(owner.selectedTab);
		}
	}
}
