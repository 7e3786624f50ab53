/*
 * Handles the create-group result. On status 200 it toasts, clears the group cache and reloads; on
 * any other code it only toasts the error.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.contacts.group2.GroupCache;

/**
 * 通讯录--添加分组回调
 */
class GroupAddHandler implements ContactsApi.CreateGroupCallback{
	final AddGroupInputHandler inputListener;
	GroupAddHandler(AddGroupInputHandler inputListener){
		this.inputListener = inputListener;
	}
	@Override
	public void onResult(Integer result) {
		if(result == 200){
			// 成功
			this.inputListener.clickListener.fragment.showToast(R.string.contact_add_group_succ);
			// 清空分组缓存
			GroupCache.clearGroups();
			// 重新加载数据
			this.inputListener.clickListener.fragment.loadData();

		}else{
			// 失败
			this.inputListener.clickListener.fragment.showToast(R.string.contact_add_group_err);
		}
	}
}
