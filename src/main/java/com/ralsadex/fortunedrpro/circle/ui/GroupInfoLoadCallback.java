/*
 * Fills the info management screen once the group detail request returns, then writes the group to
 * the local IM database. The progress indicator started by loadData is dismissed whatever the
 * result.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import com.jalroza.consultantionsdk.model.GroupInfo;
import com.jalroza.im.database.ImDao;
import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.fortunedrpro.circle.adapter.GroupMemberAdapter;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;

import java.sql.SQLException;
import java.util.Arrays;

class GroupInfoLoadCallback implements ForumService.GroupDetailCallback {
    final GroupManagerInfoFragment fragment;

    GroupInfoLoadCallback(GroupManagerInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer errorCode, GroupInfo gi) {
        this.fragment.dismissProgressIconFrg();
        if(errorCode.intValue() == 200 && gi != null) {
            // Real members go in first, and the snapshot is taken before addPlaceholders appends
            // the tiles, so originalMembers holds no placeholders.
            this.fragment.members.addAll(Arrays.asList(gi.memberVoList));
            this.fragment.originalMembers.addAll(this.fragment.members);
            this.fragment.addPlaceholders();
            // A new adapter replaces the one built in onActivityCreated, so the grid shows the
            // loaded members.
            this.fragment.memberAdapter = new GroupMemberAdapter(this.fragment.getActivity(), this.fragment.members);
            this.fragment.memberGrid.setAdapter(this.fragment.memberAdapter);

            try {
                ImDao dao = ImDao.getInstance();
                String pushGroupId = gi.pushGroupId;
                String name = gi.name;
                // The member count stored locally is the snapshot size, not the member array
                // length.
                int memberCount = this.fragment.originalMembers.size();
                GroupMember[] memberArray = gi.memberVoList;
                dao.updateGroup(pushGroupId, name, memberCount, memberArray);
            } catch (SQLException e) {
            }
        }

    }
}
