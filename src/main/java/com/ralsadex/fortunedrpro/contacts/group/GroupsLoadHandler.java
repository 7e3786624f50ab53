/*
 * Receives the group list fetched for the move-to-group flow, stores it on the fragment and opens
 * the picker in the context the contact menu used.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.content.Context;

import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.contacts.group2.Group;

class GroupsLoadHandler implements ContactsApi.GroupListCallback{
	final ContactGroupFragment fragment;
	final Context context;
	
	GroupsLoadHandler(ContactGroupFragment fragment, Context context){
		this.fragment = fragment;
		this.context = context;
	}
	
	@Override
	public void onResult(Integer result, Group[] groups) {
		// 设置分组
		this.fragment.groups = groups;
		// 显示分组列表
		this.fragment.showGroupPicker(this.context);
	}
}
