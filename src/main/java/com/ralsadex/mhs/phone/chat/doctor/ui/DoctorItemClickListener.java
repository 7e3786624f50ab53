/*
 * Handles a pick from GroupChatFragmentV2's doctor popup. It shows the member's name on the title
 * bar, points the EMR ids at the patient and that member, refreshes the EMR only while page 0 is
 * selected, and closes the popup.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;
import android.widget.AdapterView;

class DoctorItemClickListener implements AdapterView.OnItemClickListener {
	final GroupChatFragmentV2 owner;
	DoctorItemClickListener(GroupChatFragmentV2 owner) {
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatApi.AuthorizedMembers.Member item = owner.popupAdapter.getItemAt(position);
		owner.titleBar.setRightText(""+item.name);
		owner.titleBar.setRightLayoutVisible(true);
		owner.setEmrIds(owner.patientId, item.id);
		if (owner.selectedPage == 0) {
			owner.refreshEmr();
		}
		owner.popupMenu.dismiss();
	}
}
