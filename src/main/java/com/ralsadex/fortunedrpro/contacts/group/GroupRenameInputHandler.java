/*
 * Sends the name typed into the rename dialog to ContactsApi for the group captured at
 * construction. GroupRenameHandler receives the result.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import com.ralsadex.mhs.phone.PhoneBaseFragment;

class GroupRenameInputHandler implements PhoneBaseFragment.TextResultListener{
	final ContactGroupFragment fragment;
	final long groupId;
	
	GroupRenameInputHandler(ContactGroupFragment fragment, long groupId){
		this.fragment = fragment;
		this.groupId = groupId;
	}
	
	@Override
	public void onTextEntered(String name) {
		this.fragment.manager.renameGroup(this.groupId, name, new GroupRenameHandler(this));
	}
}
