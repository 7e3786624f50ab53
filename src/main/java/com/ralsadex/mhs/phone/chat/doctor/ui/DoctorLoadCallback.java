/*
 * Receives the members authorized for the patient; when at least one exists, it stores them as the
 * popup's items and selects the first on the title bar and as the EMR target.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

class DoctorLoadCallback implements ChatApi.AuthorizedMembersCallback {
	final GroupChatFragmentV2 owner;
	DoctorLoadCallback(GroupChatFragmentV2 owner) {
		this.owner = owner;
	}

	@Override
	public void onAuthorizedMembers(Integer result, ChatApi.AuthorizedMembers consultInfo) {
		if (result == 200 && consultInfo != null && consultInfo.data != null && consultInfo.data.length > 0) {
			owner.menuItems = consultInfo.data;
			ChatApi.AuthorizedMembers.Member item = consultInfo.data[0];
			owner.titleBar.setRightText(""+item.name);
			owner.titleBar.setRightLayoutVisible(true);
			owner.setEmrIds(owner.patientId, item.id);
		} else {
			owner.titleBar.setRightText("");
			owner.titleBar.setRightLayoutVisible(false);
		}
	}
}
