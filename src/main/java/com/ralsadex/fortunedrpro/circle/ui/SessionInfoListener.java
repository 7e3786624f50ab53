/*
 * Completes a group session that had no stored group. MemberLoader returns the SessionInfo already
 * in sessionList together with the loaded GroupInfo, whose name and member list are copied in
 * before listAdapter refreshes.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import com.jalroza.messaging.model.GroupInfo;
import com.jalroza.messaging.model.SessionInfo;

class SessionInfoListener implements MemberLoader.MembersLoadedListener {
	final CircleDoctorFragment owner;

	SessionInfoListener(CircleDoctorFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onMembersLoaded(SessionInfo session, GroupInfo groupInfo) {
		session.name = groupInfo.name;
		session.memberVoList = groupInfo.memberVoList;
		owner.listAdapter.notifyDataSetChanged();
	}
}
