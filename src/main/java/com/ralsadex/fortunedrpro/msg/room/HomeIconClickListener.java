/*
 * Routes clicks in the room list header to other screens, choosing by view id. Branches that need
 * room or group data check it for null first and show a toast instead of navigating. Room is null
 * when the cache held none at the last resume, and group stays null until loadGroupInfo or
 * GroupInfoCallback fills it. Only the search branch needs neither.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.ui.CircleNavigator;
import com.ralsadex.fortunedrpro.contacts.group.ContactsLauncher;
import com.ralsadex.fortunedrpro.msg.MsgNavigator;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class HomeIconClickListener implements View.OnClickListener {
	final RoomListFragment owner;
	
	HomeIconClickListener(RoomListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vIcon1:// 科室首页
			if(owner.room!=null){
				RoomLauncher.openRoomWebView(owner, owner.room.id, 
						owner.loginInfo.userId);
			}else {
				owner.showToast("网络异常，请检查网络");
			}

			break;
		case R.id.vIcon2:// 病例管理	
			// Group can still be null here if the database had no row and the server fetch has not
			// yet returned 200.
			if(owner.group != null) {			
			DoctorNavigator.startGroupChat(owner, owner.group.name, 
            		owner.group.pushGroupId, 12);
			}else {
				owner.showToast("网络异常，请检查网络");
			}
			break;
		case R.id.vIcon3:// 科室圈子	
			if(owner.room!=null){
			 CircleNavigator.startGroupInfo(owner.getActivity(), null);
			}else {
				owner.showToast("网络异常，请检查网络");
			}
			break;
		case R.id.vIcon4:// 科室详情	
			if(owner.room!=null){
				RoomLauncher.openRoomDetail(owner, owner.room.id);
			}else {
				owner.showToast("网络异常，请检查网络");
			}
			break;
		case R.id.vAllLayout://全部病例	
			// Like the icons, this branch checks room for null.
			if(owner.room!=null){
				ContactsLauncher.openDoctorPage(owner, 1, owner.room.doctorUserId.longValue());
			}else {
				owner.showToast("网络异常，请检查网络");
			}
			break;
		case R.id.vSearchLayout://搜索病历	
			MsgNavigator.openSearch(owner, 1);
			break;
		// In initViews each of the six views given this listener has its own case, so this branch
		// runs only for some other view wired to it.
		default:
			MsgNavigator.openWaitPage(owner);
			break;
		}
	}
}
