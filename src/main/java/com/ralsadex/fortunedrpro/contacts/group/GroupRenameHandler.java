/*
 * Handles the rename result. On status 200 it toasts success, clears the group cache and reloads;
 * otherwise it toasts the error and leaves the list as it is.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.contacts.group2.GroupCache;

class GroupRenameHandler implements ContactsApi.RenameGroupCallback{
	final GroupRenameInputHandler renameListener;
	GroupRenameHandler(GroupRenameInputHandler renameListener){
		this.renameListener = renameListener;
	}
	
	@Override
	public void onResult(Integer result) {
		if(result == 200){
			// The fragment comes from the input handler that sent the rename.
			this.renameListener.fragment.showToast(R.string.contact_rename_group_succ);
			// 清空分组缓存
			GroupCache.clearGroups();
			// 重新加载数据
			this.renameListener.fragment.loadData();
		}else{
			this.renameListener.fragment.showToast(R.string.contact_rename_group_err);
		}
	}
}
