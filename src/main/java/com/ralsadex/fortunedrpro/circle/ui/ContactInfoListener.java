/*
 * Completes a contact session that had no stored member. MemberLoader2 hands back the SessionInfo
 * already placed in sessionList together with the loaded MemberInfo, and the member's fields are
 * copied into it before listAdapter refreshes.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import com.jalroza.messaging.model.MemberInfo;
import com.jalroza.messaging.model.SessionInfo;

class ContactInfoListener implements MemberLoader2.MemberLoadCallback {
	final CircleDoctorFragment owner;

	ContactInfoListener(CircleDoctorFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onMembersLoaded(SessionInfo session, MemberInfo memberInfo) {
		session.name = memberInfo.name;
		session.headPortrait = memberInfo.headPortrait;
		session.voipId = memberInfo.voipId;
		session.hospitalName = memberInfo.hospitalName;
		session.deptName = memberInfo.deptName;
		// Example: userId 42 becomes friendUserId "42".
		session.friendUserId = memberInfo.userId+"";
		owner.listAdapter.notifyDataSetChanged();
	}
}
