/*
 * Handles taps on FriendSearchFragment's result list. A result whose pushGroupId contains "g" is
 * treated as a group: it opens group chat, then stores the group locally through openFriend. Any
 * other result is copied into a SessionInfo, which opens the doctor chat screen. A matching
 * MemberInfo is then saved to the local database, and save errors are ignored.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.jalroza.im.database.ImDao;
import com.jalroza.messaging.model.MemberInfo;
import com.jalroza.messaging.model.SessionInfo;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final FriendSearchFragment owner;
    private MemberInfo member;

    FriendItemClickListener(FriendSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Sets the fragment's chatManager from ImDao.closeDatabase() before openFriend reads it;
        // openFriend stores nothing while it is null.
        this.owner.chatManager = ImDao.closeDatabase();
        if ((owner.friendList.get(position)) != null) {
            CircleDoctor circleDoctor = new CircleDoctor();
            circleDoctor = this.owner.friendList.get(position);
            // For example, pushGroupId "g123" takes the group branch, while null or "123" takes
            // the one-to-one branch.
            if ((circleDoctor != null) && (circleDoctor.pushGroupId != null)&& (circleDoctor.pushGroupId.contains("g"))) {
                DoctorNavigator.startGroupChat(this.owner, this.owner.friendList.get(position).name,
                        circleDoctor.pushGroupId, 13);
                this.owner.openFriend(circleDoctor);
            } else {
                SessionInfo sessionInfo = new SessionInfo();
                sessionInfo.name = this.owner.friendList.get(position).name;
                sessionInfo.deptName = this.owner.friendList.get(position).deptName;
                sessionInfo.headPortrait = this.owner.friendList.get(position).headPortrait;
                sessionInfo.hospitalName = this.owner.friendList.get(position).hospitalName;
                sessionInfo.friendUserId = this.owner.friendList.get(position).friendUserId;
                sessionInfo.voipId = this.owner.friendList.get(position).voipId;
                DoctorNavigator.startDoctorCircle(
                        this.owner.getActivity(), sessionInfo, 1, this.owner.doctorName);
                // member is a field and is overwritten on every one-to-one tap.
                member = new MemberInfo();
                member.name = sessionInfo.name;
                // parseLong needs friendUserId to be a decimal number. An empty or null id leaves
                // userId at its default.
                if (!TextUtils.isEmpty(sessionInfo.friendUserId)) {
                    member.userId = Long.parseLong(sessionInfo.friendUserId);
                }
                member.deptName = sessionInfo.deptName;
                member.headPortrait = sessionInfo.headPortrait;
                member.hospitalName = sessionInfo.hospitalName;
                member.voipId = sessionInfo.voipId;
                // Save failures are dropped; the chat screen has already been started by this
                // point.
                try {
                    ImDao.closeDatabase().saveMember(member);
                } catch (Exception e) {
                }
            }
        }
    }
}
