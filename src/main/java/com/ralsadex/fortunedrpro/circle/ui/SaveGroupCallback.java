/*
 * Handles the save reply for GroupManagerInfoFragment2 and picks a toast by result code: 200 means
 * saved, 13411 means the user is no longer in the group, and anything else is a server error.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import com.jalroza.im.database.ImDao;
import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.android.tools.ToastUtils;

import java.sql.SQLException;

class SaveGroupCallback implements ForumService.ModifyGroupCallback { // 修改
	final GroupManagerInfoFragment2 outerFragment;

	SaveGroupCallback(GroupManagerInfoFragment2 outerFragment) {
		this.outerFragment = outerFragment;

	}

	@Override
	public void onResult(Integer resultCode) {
		outerFragment.dismissProgressIconFrg();
		if (resultCode == 200) {
			// Pending edits are cleared only on success, so the other branches keep them.
			outerFragment.removedMembers.clear();
			outerFragment.addedMembers.clear();
			ToastUtils.showLongToast(outerFragment.getActivity(), "保存成功");
			outerFragment.getActivity().finish();
			// Finishing the activity is requested first; the local group record is then rewritten
			// from the members list and the name read in saveGroup.
			try {
				GroupMember[] memberVoList = outerFragment.members
						.toArray(new GroupMember[outerFragment.members.size()]);
				ImDao.getInstance().updateGroup(outerFragment.groupId,
						outerFragment.groupName, outerFragment.members.size(),
						memberVoList);
			} catch (SQLException e) {
				
			}
		}else if(resultCode == 13411){
			ToastUtils.showLongToast(outerFragment.getActivity(), "您已不在群组，不能进行相关操作");

		} else {
			ToastUtils.showLongToast(outerFragment.getActivity(), "访问服务器错误");

		}
	}
}
