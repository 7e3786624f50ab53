/*
 * Handles the result of adding a patient to a group. It clears the cached groups and that group's
 * patients, shows a toast, then reloads the list.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.contacts.group2.GroupCache;

/**
 * 通讯录--添加病人回调
 */
class ContactAddHandler implements ContactsApi.AddPatientCallback{
	final ContactGroupFragment fragment;
	final long groupId;
	
	ContactAddHandler(ContactGroupFragment fragment, long groupId){
		this.fragment = fragment;
		this.groupId = groupId;
	}
	
	@Override
	public void onResult(Integer result) {
		// 清空缓存
		GroupCache.clearGroups();
		GroupCache.clearPatients(this.groupId);
		
		// Only status 200 counts as success, but the caches are cleared and the data reloaded
		// either way.
		if(result == 200){
			this.fragment.showToast("添加成功");
		}else{
			this.fragment.showToast("添加失败");
		}
		
		// 重新加载数据
		this.fragment.loadData();
	}
}
