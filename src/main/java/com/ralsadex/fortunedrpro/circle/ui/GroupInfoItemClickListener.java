/*
 * Routes taps on the info screen's member grid. Entries carrying the add marker "5" open the
 * doctor picker, the "6" entry toggles edit mode, and in edit mode ordinary members are removed.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.fortunedrpro.msg.room.RoomLauncher;

class GroupInfoItemClickListener implements AdapterView.OnItemClickListener {
    final GroupManagerInfoFragment fragment;

    GroupInfoItemClickListener(GroupManagerInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        GroupMember gm = new GroupMember();
        gm = this.fragment.members.get(position);
        // Taps on the group creator are ignored. Placeholder entries have userId -1, so they reach
        // the marker checks below.
        if(gm != null && !gm.userId.equals(this.fragment.groupInfo.creatorId)) {
            if(gm.headPortrait.equals("5")) {
                if(!this.fragment.editMode) {
                    // The picker opens only outside edit mode. Its result comes back to the
                    // fragment's onActivityResult under request code 100011.
                    RoomLauncher.pickDoctorsForResult(this.fragment, this.fragment.members, 100011);
                }
            } else if(gm.headPortrait.equals("6")) {//进入编辑模式
                this.fragment.toggleEditMode();
            } else if(this.fragment.editMode) {
                this.fragment.removedMembers.add(gm);//编辑模式下，成员点击直接移除
                this.fragment.members.remove(position);
                this.fragment.memberAdapter.notifyDataSetChanged();
            }

        }
    }
}
