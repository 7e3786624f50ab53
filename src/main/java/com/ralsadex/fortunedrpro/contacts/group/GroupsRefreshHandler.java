/*
 * Puts the group list requested by loadData into the adapter and redraws. It leaves the loading
 * flag alone, since the patients callback clears it.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.contacts.group2.Group;

class GroupsRefreshHandler implements ContactsApi.GroupListCallback{
	final ContactGroupFragment fragment;

	GroupsRefreshHandler(ContactGroupFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onResult(Integer result, Group[] groups) {
		this.fragment.adapter.setGroups(groups);
		this.fragment.adapter.notifyDataSetChanged();
	}
}
