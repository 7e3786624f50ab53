/*
 * Opens a tapped session from CircleDoctorFragment's list and picks the target screen by the
 * session's type and id.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.jalroza.im.database.ImDao;
import com.ralsadex.mhs.phone.access.config.AccessConfig;
import com.ralsadex.mhs.phone.access.config.AccessStatus;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

import java.sql.SQLException;

class DoctorItemClickListener implements AdapterView.OnItemClickListener {
	final CircleDoctorFragment owner;

	DoctorItemClickListener(CircleDoctorFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Proceeds only when sessionList exists and its entry at position - 1 is non-null; row 1
		// maps to index 0.
		if (owner.sessionList != null && (owner.sessionList == null || owner.sessionList.get(position - 1) != null)) {
			AccessStatus.setAccessWithParents(owner.getActivity(), AccessConfig.AccessKeys.doctorCircleNewmsg, false);
			// A type-101 session opens the notice list instead of a chat. It also marks the
			// session read in the IM store by voip id and sends a local broadcast with the circle
			// red-point action. A SQLException from marking is only printed.
			if (owner.sessionList.get(position - 1).type == 101) {
				CircleNavigator.startNoticeList(owner.getActivity());
				AccessStatus.setAccessWithParents(owner.getActivity(), AccessConfig.AccessKeys.doctorCircleNewmsg, false);
				try {
					ImDao.closeDatabase().markSessionRead(owner.sessionList.get(position - 1).voipId, 1);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				LocalBroadcastManager.getInstance(owner.mContext).sendBroadcast(
						new Intent("com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT_CIRCLE"));

			} else {
				// Other sessions are split the same way loadSessions splits them. An id containing
				// "g" opens a group chat with the name, id and 13; any other id opens the
				// doctor-circle page with mode 0 and an empty doctor name.
				if (owner.sessionList.get(position - 1).sessionId.contains("g")) {
						DoctorNavigator.startGroupChat(owner,
								owner.sessionList.get(position - 1).name,
								owner.sessionList.get(position - 1).sessionId, 13);
				} else {
					DoctorNavigator.startDoctorCircle(owner.getActivity(), owner.sessionList.get(position - 1), 0, "");
				}
			}
		}

	}
}
