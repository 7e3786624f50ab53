/*
 * Hosts the message tab, which has two radio tabs, clinic and group chat. It swaps a child
 * fragment into vContainer1 based on the checked tab, the login state and the cached doctor and
 * room info. Each resume calls refreshContent, which reloads user state and then picks the page.
 * Without a login, with the clinic disabled, or with no doctor info for the group tab, it falls
 * back to NotLoginFragment. The right-hand layout is hidden before each choice and shown only for
 * the clinic page or an active room list. Helper listeners and load callbacks call back into this
 * fragment's package-level members.
 */
package com.ralsadex.fortunedrpro.msg;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.msg.room.CreateRoomFragment;
import com.ralsadex.fortunedrpro.msg.room.Room;
import com.ralsadex.fortunedrpro.msg.room.RoomIndexFragment;
import com.ralsadex.fortunedrpro.msg.room.RoomListFragment;
import com.ralsadex.fortunedrpro.user.ui.LoginChecker;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserEventReceiverBase;
import com.ralsadex.user.v2.mgr.UserMgr;

public class MyMessageFragment extends PhoneBaseFragment {

	private View rootView;
	View rightLayout;

	RadioGroup radioGroup;

	/**
	 * Created with the fragment and attached to the radio group in bindViews.
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new GroupCheckedListener(this);

	private LoginInfo loginInfo = null;
	/**
	 * Assigned only when a logged-in, non-default account is found, and never cleared, so a value
	 * from an earlier call stays in place otherwise.
	 */
	private DoctorProfile authInfo = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		bctag = StatIds.PageIds.mainSearchDoctorIndexItem;
		rootView = inflater.inflate(R.layout.frg_msg_my_msg, container, false);
		bindViews(rootView);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// fragment instance, not just while it is visible.
		userMgrListener.registerReceivers(mContext);
		return rootView;
	}

	private void bindViews(View rootView) {
		rightLayout = rootView.findViewById(R.id.vRightLayout);
		rightLayout.setVisibility(View.INVISIBLE);
		rightLayout.setOnClickListener(new RightLayoutClickListener(this));
		
		this.radioGroup = (RadioGroup) rootView.findViewById(R.id.vRadioGroup1);
		this.radioGroup.setOnCheckedChangeListener(this.checkedChangeListener);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshContent();
	}

	final void refreshContent() {
		loadUserState();

		// If neither tab is checked, nothing is replaced, and the right layout keeps whatever
		// visibility it had.
		int checkedId = this.radioGroup.getCheckedRadioButtonId();
		if (checkedId == R.id.vRadio0) { // 我的诊所标签
			rightLayout.setVisibility(View.INVISIBLE);
			showDoctorPage();
		} else if (checkedId == R.id.vRadio1) { // 群聊页面标签
			rightLayout.setVisibility(View.INVISIBLE);
			showRoomPage();
		}
	}

	@Override
	public void loadFinishCallback() {
	}

	final void showDoctorPage() {
		if (LoginChecker.checkLogin(this, false)) {
			LoginInfo loginInfo = UserMgr.getInstance(this.getActivity()).getLoginInfo();
			if (loginInfo.clinicEnabled) {
				rightLayout.setVisibility(View.VISIBLE);
				// A new child is built on every call, so each resume rebuilds the clinic page and
				// starts its own receiver and loads.
				final PhoneBaseFragment childFrg = new ClinicHomePageFragment();
				childFrg.setLoadFinishCallback(new ClinicPageLoadCallback(this));
				replaceChildFragment(childFrg);
			} else {
				showDefaultPage();
			}
		} else {
			showDefaultPage();
		}
	}

	final void showRoomPage() {
		if (LoginChecker.checkLogin(this, false)) {
			if (this.authInfo != null) {
				PhoneBaseFragment childFrg = null;

				// Without department identification the page asks for it. A status of 1 or 3 picks
				// the reviewing or rejected page. Any other status goes on to the cached room.
				if (this.authInfo.deptIdentifyInfo == null) {
					childFrg = new RoomIndexFragment(RoomIndexFragment.STATE_AUTH);
				}
				else if (this.authInfo.deptIdentifyInfo.identifyStatus == 1) {
					childFrg = new RoomIndexFragment(RoomIndexFragment.STATE_REVIEWING);
				}
				else if (this.authInfo.deptIdentifyInfo.identifyStatus == 3) {
					childFrg = new RoomIndexFragment(RoomIndexFragment.STATE_REJECTED);
				}
				else {
					Room room = UserInfoCache.getInstance(this.mContext).getRoomInfo();

					if (room != null) {
						// Room status 1 shows the room list with the QR button. Status -1 is
						// pending and 0 is read-only. Any other status, or no cached room, leads
						// to the join page.
						if (room.status != null && room.status == 1) {
							rightLayout.setVisibility(View.VISIBLE);
							childFrg = new RoomListFragment();
						} else if (room.status != null && room.status == -1) {
							childFrg = new CreateRoomFragment(CreateRoomFragment.MODE_PENDING, room);
						} else if (room.status != null && room.status == 0) {
							childFrg = new CreateRoomFragment(CreateRoomFragment.MODE_READONLY, room);
						} else {
							childFrg = new RoomIndexFragment(RoomIndexFragment.STATE_JOIN);
						}
					} else {
						childFrg = new RoomIndexFragment(RoomIndexFragment.STATE_JOIN);
					}
				}

				// Every branch above assigns childFrg, so it is never null here.
				childFrg.setLoadFinishCallback(new RoomPageLoadCallback(this));
				replaceChildFragment(childFrg);
			} else {
				showDefaultPage();
			}
		} else {
			showDefaultPage();
		}
	}

	private void loadUserState() {
		this.loginInfo = UserMgr.getInstance(mContext).getLoginInfo();
		// The doctor profile is read from cache only for a logged-in user whose account type
		// differs from the default.
		if (this.loginInfo != null && this.loginInfo.loggedIn && !this.loginInfo.accountType.equals(LoginInfo.DEFAULT_ACCOUNT_TYPE)) {
			this.authInfo = UserInfoCache.getInstance(mContext).getDoctorInfo();
		}

		// Requested on every call, and the reply goes to ChannelCheckCallback; the page choice in
		// refreshContent uses the values read just above.
		UserInfoCache.getInstance(mContext).requestDoctorInfo(new ChannelCheckCallback(this));
	}

	private void showDefaultPage() {
		PhoneBaseFragment childFrg = new NotLoginFragment();
		childFrg.setLoadFinishCallback(new DefaultPageLoadCallback(this));
		replaceChildFragment(childFrg);
	}

	private void replaceChildFragment(Fragment fragment) {
		try {
			// android.app.Fragment gained getChildFragmentManager only in API 17, so older systems
			// fall back to this fragment's own manager.
			FragmentManager fragMgr = (Build.VERSION.SDK_INT < 17) ? this.getFragmentManager() : this.getChildFragmentManager();
			FragmentTransaction transaction = fragMgr.beginTransaction();
			// Swapped pages are not put on the back stack, so Back does not return to an earlier
			// child page.
			transaction.disallowAddToBackStack();
			transaction.replace(R.id.vContainer1, fragment);
			// Allows the swap even after state is saved, for example late in a pause, instead of
			// throwing IllegalStateException.
			transaction.commitAllowingStateLoss();
			// Runs the swap now, so the new child is in place before this method returns.
			fragMgr.executePendingTransactions();
		} catch (Exception e) {
			// Any failure is only printed, and the previous child page stays.
			e.printStackTrace();
		}
	}

	private UserEventReceiverBase userMgrListener = new MessageLoginReceiver(this);

	@Override
	public void onDestroy() {
		this.userMgrListener.unregisterReceivers(mContext);
		super.onDestroy();
	}

	// lets the child-page callbacks run the base fragment's load-finished handling
	void superLoadFinishCallback() {
		super.loadFinishCallback();
	}
	
}
