/*
 * Reports the outcome of removing a contact from a group, with status 200 meaning success, and
 * reloads the list whatever the outcome.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;

class ContactRemoveHandler implements ContactsApi.LeaveGroupCallback{
	final ContactGroupFragment fragment;
	ContactRemoveHandler(ContactGroupFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onResult(Integer result) {
		if(result == 200){
			this.fragment.showToast("删除成功");
		}else{
			this.fragment.showToast("删除失败");
		}
		
		// 重新加载数据
		this.fragment.loadData();
	}
	
}
