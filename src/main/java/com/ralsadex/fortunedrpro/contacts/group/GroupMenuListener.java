/*
 * Maps the group menu index to an action in groupActions order: 0 renames and 1 deletes the group
 * the menu was opened for.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.content.DialogInterface;

/**
 * 分组菜单 点击监听
 */
class GroupMenuListener implements DialogInterface.OnClickListener{
	final ContactGroupFragment fragment;
	final long groupId;
	final String groupName;
	
	/**
	 * Id and name are captured when the menu opens, so the chosen action targets that group.
	 */
	GroupMenuListener(ContactGroupFragment fragment, long groupId, String groupName){
		this.fragment = fragment;
		this.groupId = groupId;
		this.groupName = groupName;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == 0){
			// 重命名
			this.fragment.showRenameDialog(groupId, groupName);
		}else if(which == 1){
			// 删除分组
			this.fragment.deleteGroup(groupId);
		}
	}
}
