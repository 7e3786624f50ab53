/*
 * Turns the group detail reply requested by MemberLoader into a GroupInfo, stores it in the local
 * IM database, and then passes it to the listener together with the session recorded on the
 * loader.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import com.jalroza.consultantionsdk.model.DiscussGroup;
import com.jalroza.im.database.ImDao;
import com.jalroza.messaging.model.GroupInfo;
import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

class MemberLoadCallback implements ResultListener {
    final MemberLoader loader;
    final MemberLoader.MembersLoadedListener callback;

    MemberLoadCallback(MemberLoader loader, MemberLoader.MembersLoadedListener callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResult(int result, ResultData resultData) {
        // A non-200 result or null data produces no callback at all.
        if(200 == result && resultData != null) {
            DiscussGroup discussGroup = (DiscussGroup)resultData;
            GroupInfo groupInfo = new GroupInfo();

            try {
                groupInfo.name = discussGroup.name;
                groupInfo.pushGroupId = discussGroup.pushGroupId;
                groupInfo.creatorId = discussGroup.creatorId;
                groupInfo.memberCount = discussGroup.memberCount;
                groupInfo.id = discussGroup.id;
                // The member list is copied into an array of the same size.
                groupInfo.memberVoList = discussGroup.memberVoList.toArray(new GroupMember[discussGroup.memberVoList.size()]);
                ImDao.getInstance().insertGroup(groupInfo);
                // The listener hears only after the insert succeeds. Any exception during
                // conversion or insert is swallowed, and the listener is never called.
                if(this.callback != null) {
                    this.callback.onMembersLoaded(this.loader.group, groupInfo);
                }
            } catch (Exception e) {
            }

        }
    }
}
