/*
 * Opens a tapped friend's doctor-circle page and records that friend in the IM store. It copies
 * the SortModel's fields into a SessionInfo and starts DoctorNavigator with mode 1 and the
 * fragment's doctorName. It then builds a MemberInfo from the same fields and saves it; this is
 * the same type that loadSessions in CircleDoctorFragment reads back by voip id.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.jalroza.im.database.ImDao;
import com.jalroza.messaging.model.MemberInfo;
import com.jalroza.messaging.model.SessionInfo;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class FriendItemClickListener2 implements AdapterView.OnItemClickListener {
	private MemberInfo friendInfo;
	final CircleFriendsFragment owner;

	FriendItemClickListener2(CircleFriendsFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// friendList is indexed directly by row position, without the one-row shift used for
		// sessions.
		if (owner.friendList.get(position) != null) {
			SessionInfo sessionInfo = new SessionInfo();
			sessionInfo.name = owner.friendList.get(position).getName();
			sessionInfo.deptName = owner.friendList.get(position).getDeptName();
			sessionInfo.headPortrait = owner.friendList.get(position).getHeadPortrait();
			sessionInfo.hospitalName = owner.friendList.get(position).getHospitalName();
			sessionInfo.friendUserId = owner.friendList.get(position).getFriendUserId();
			sessionInfo.voipId = owner.friendList.get(position).getVoipId();
			DoctorNavigator.startDoctorCircle(owner.getActivity(), sessionInfo, 1, owner.doctorName);
			friendInfo = new MemberInfo();
			friendInfo.name = sessionInfo.name;
			// An empty friendUserId leaves userId at its default value.
			if (!TextUtils.isEmpty(sessionInfo.friendUserId)) {
				friendInfo.userId = Long.parseLong(sessionInfo.friendUserId);
			}
			friendInfo.deptName = sessionInfo.deptName;
			friendInfo.headPortrait = sessionInfo.headPortrait;
			friendInfo.hospitalName = sessionInfo.hospitalName;
			friendInfo.voipId = sessionInfo.voipId;
			// Save failures are ignored; navigation has already started by this point.
			try {
				ImDao.closeDatabase().saveMember(friendInfo);
			} catch (Exception e) {
			}
		}
	}
}
