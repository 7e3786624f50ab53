/*
 * Fills GroupManagerInfoFragment2 from the group detail reply with its members, name field,
 * original member list, placeholder tiles and grid adapter, then refreshes the locally stored
 * group.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import com.jalroza.consultantionsdk.model.GroupInfo;
import com.jalroza.im.database.ImDao;
import com.ralsadex.fortunedrpro.circle.adapter.GroupMemberAdapter;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;

import java.sql.SQLException;
import java.util.Arrays;

class GroupInfoCallback implements ForumService.GroupDetailCallback {
	final GroupManagerInfoFragment2 outerFragment;

	GroupInfoCallback(GroupManagerInfoFragment2 outerFragment) {
		this.outerFragment = outerFragment;
	}

	@Override
	public void onResult(Integer resultCode, GroupInfo info) {
		outerFragment.dismissProgressIconFrg();
		if (resultCode == 200 && info != null) {
			outerFragment.groupInfo = info;
			outerFragment.members.addAll(Arrays.asList(outerFragment.groupInfo.memberVoList));
			outerFragment.groupNameEdit.setText(outerFragment.groupInfo.name);
			// Copied before the placeholders are appended, so originalMembers holds only real
			// members.
			outerFragment.originalMembers.addAll(outerFragment.members);
			outerFragment.addPlaceholderMembers();
			// The adapter is created only here, so memberAdapter stays null until a successful
			// reply arrives.
			outerFragment.memberAdapter = new GroupMemberAdapter(
					outerFragment.getActivity(), outerFragment.members);
			outerFragment.memberGrid.setAdapter(outerFragment.memberAdapter);
			try {
				// Updates the local group record with the reply's push group id, name and member
				// count.
				ImDao.getInstance().updateGroup(info.pushGroupId, info.name,
						info.memberVoList.length, info.memberVoList);
			} catch (SQLException e) {
				
			}
		}
	}
}
