/*
 * Applies the authorized-member list to ChatFragmentV2. On a 200 result with at least one member,
 * it stores the list, shows the first member's name on the title bar's right side and passes that
 * member's id as the EMR consult id. Otherwise it clears and hides the right side.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

class ConsultInfoCallback implements ChatApi.AuthorizedMembersCallback {
	final ChatFragmentV2 owner;
	ConsultInfoCallback(final ChatFragmentV2 chatFragment){
		owner = chatFragment;
	}
	@Override
	public void onAuthorizedMembers(Integer result, ChatApi.AuthorizedMembers value) {
		// The result is unboxed, so a null Integer throws before the other checks run.
		if(result.intValue()==200 && value != null
				&& value.data != null && value.data.length > 0){
			owner.consultItems = value.data;
			ChatApi.AuthorizedMembers.Member item = value.data[0];
			// Concatenating with an empty string shows "null" instead of throwing when the name is
			// null.
			owner.titleBar.setRightText(""+item.name);
			owner.titleBar.setRightLayoutVisible(true);
			
			owner.setEmrIds(owner.patientId, item.id);
		}
		else {
			owner.titleBar.setRightText("");
			owner.titleBar.setRightLayoutVisible(false);
		}
	}
	
}
