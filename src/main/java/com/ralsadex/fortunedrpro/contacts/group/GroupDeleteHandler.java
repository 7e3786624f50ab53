/*
 * Handles the delete-group result. Status 200 toasts success, clears the group cache and reloads
 * the list; any other code only toasts failure and leaves the list as it was.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.contacts.group2.GroupCache;

class GroupDeleteHandler implements ContactsApi.DeleteGroupCallback{
	final ContactGroupFragment fragment;		
		GroupDeleteHandler(ContactGroupFragment fragment){
			this.fragment = fragment;	
		}
		
		@Override
		public void onResult(Integer result) {
			if(result == 200){
				// 成功
				this.fragment.showToast(R.string.contact_del_group_succ);
				// 清空分组缓存
				GroupCache.clearGroups();
				// 重新加载数据
				this.fragment.loadData();

			}else{
				// 失败
				this.fragment.showToast(R.string.contact_del_group_err);
			}
		}
	}
