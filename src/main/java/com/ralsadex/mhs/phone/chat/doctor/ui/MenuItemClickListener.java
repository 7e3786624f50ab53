/*
 * Handles a member choice in ChatFragmentV2's popup. It shows the member's name in the title bar
 * and passes the member's id as the EMR consult id. It then refreshes the case-file fragment if
 * that tab is showing and dismisses the popup.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener{
	final ChatFragmentV2 owner;
	MenuItemClickListener(final ChatFragmentV2 chatFragment){
		owner = chatFragment;
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The position indexes the adapter's items, which is the consultItems array copied when
		// the popup was first built.
		ChatApi.AuthorizedMembers.Member member = owner.popAdapter.getItemAt(position);
		owner.titleBar.setRightText(""+member.name);
		owner.titleBar.setRightLayoutVisible(true);
		owner.setEmrIds(owner.patientId, member.id);
		if(owner.selectedTab == ChatPagerAdapter.TAB_CASE_FILE){
			owner.refreshEmr();
		}
		
    	owner.popupWindow.dismiss();
	}
}
