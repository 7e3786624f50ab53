/*
 * Acts on the contact menu by index. Index 0 stores the contact and starts the group fetch that
 * leads to the picker; index 1 removes the contact from its group.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.content.Context;
import android.content.DialogInterface;

class ContactMenuListener implements DialogInterface.OnClickListener{
	final ContactGroupFragment fragment;
	final long contactId;
	final Context context;
	final long groupId;
	
	ContactMenuListener(ContactGroupFragment fragment, long contactId, Context context, long groupId){
		this.fragment = fragment;
		this.contactId = contactId;
		this.context = context;
		this.groupId = groupId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == 0){
			// 添加到其它分组
			this.fragment.contactId = this.contactId;
			this.fragment.loadGroups(this.context);
		}else if(which == 1){
			// 删除
			this.fragment.removeContactFromGroup(this.groupId, this.contactId);
		}
	}
}
