/*
 * Moves the pending contactId into the picked group. which indexes the fragment's groups array,
 * built in the same order as the picker titles.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.content.DialogInterface;

class GroupPickListener implements DialogInterface.OnClickListener{
	final ContactGroupFragment fragment;
	GroupPickListener(ContactGroupFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 设置目标分组ID
		this.fragment.targetGroupId =  this.fragment.groups[which].id;
		this.fragment.addContactToGroup(this.fragment.contactId, this.fragment.targetGroupId);
	}
}
