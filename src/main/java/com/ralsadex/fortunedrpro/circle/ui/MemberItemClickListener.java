/*
 * Routes taps on the group member grid by tile kind. The creator's tile does nothing, the add tile
 * opens the member picker, the remove tile toggles removal mode, and an ordinary tile is removed
 * while that mode is on.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.fortunedrpro.msg.room.RoomLauncher;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
	final GroupManagerInfoFragment2 outerFragment;

	MemberItemClickListener(GroupManagerInfoFragment2 outerFragment) {
		this.outerFragment = outerFragment;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		new GroupMember();
		GroupMember member = outerFragment.members.get(position);
		if (member != null) {
			if (!member.userId.equals(outerFragment.groupInfo.creatorId)) { // 非群主
				if (member.headPortrait.equals("5")) {
					if (!outerFragment.editMode) {
						// Opens only outside removal mode, and the picker receives the current
						// members list.
						RoomLauncher.pickMembersForResult(outerFragment, outerFragment.members,
								GroupManagerInfoFragment2.ADD_MEMBER_REQUEST_CODE);
					}
				} else if (member.headPortrait.equals("6")) {
					outerFragment.toggleEditMode();
				} else {
					if (outerFragment.editMode) {
						// The member is queued for the next save and dropped from the grid at
						// once; outside removal mode the tap does nothing.
						outerFragment.removedMembers.add(member);
						outerFragment.members.remove(position);
						outerFragment.memberAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
}
