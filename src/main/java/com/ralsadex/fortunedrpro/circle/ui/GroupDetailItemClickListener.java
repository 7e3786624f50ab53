/*
 * Routes taps on the detail screen's member grid. It tells real members apart from the add tile
 * and the remove-mode tile by the headPortrait markers that the fragment gives to the placeholder
 * entries it appends.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.fortunedrpro.msg.room.RoomLauncher;

class GroupDetailItemClickListener implements AdapterView.OnItemClickListener {
    final GroupManagerDetailFragment fragment;

    GroupDetailItemClickListener(GroupManagerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        GroupMember gm = new GroupMember();
        gm = this.fragment.members.get(position);
        // The creator's entry is never acted on. Placeholders carry userId -1, so they get past
        // this check.
        if(gm != null && !gm.userId.equals(this.fragment.groupInfo.creatorId)) {
            if(gm.headPortrait.equals("5")) {
                if(!this.fragment.editMode) {
                    RoomLauncher.pickDoctorsForResult(this.fragment, this.fragment.members, 100011);
                }
            } else if(gm.headPortrait.equals("6")) {
                this.fragment.toggleEditMode();
            } else if(this.fragment.editMode) {
                this.fragment.removedMembers.add(gm);
                this.fragment.members.remove(position);
                this.fragment.memberAdapter.notifyDataSetChanged();
            }

        }
    }
}
