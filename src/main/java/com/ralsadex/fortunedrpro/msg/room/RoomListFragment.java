/*
 * Shows the doctor's room: a header with avatar, name and id, six shortcut areas, and a
 * pull-to-refresh list of consultations. onResume rereads the room and the login from their
 * caches, resolves the room's group, and redraws the list from local storage. When a room exists
 * it also asks DoctorService for records, and PatientListCallback saves any missing ones before
 * calling refreshList again. A high-priority receiver for group message broadcasts triggers the
 * same reload. Helper classes in this package use its package-private fields (room, group,
 * loginInfo, adapter, listView) directly.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalroza.consult.ConsultApi;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.im.database.ImDao;
import com.jalroza.consultantionsdk.model.ConsultationSession;
import com.jalroza.consultantionsdk.model.GroupInfo;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.access.config.AccessStatus;
import com.ralsadex.mhs.phone.access.config.AccessConfig.AccessKeys;
import com.ralsadex.mhs.phone.chat.doctor.DoctorService;
import com.ralsadex.mhs.phone.chat.doctor.adapter.ConsultListAdapter;
import com.ralsadex.mhs.phone.view.CircularImage;
import com.ralsadex.mhs.phone.view.RefreshListViewV2;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;
import java.util.Collections;

public class RoomListFragment extends PhoneBaseFragment {
	private static final String TAG = RoomListFragment.class.getName();

	private View rootView;
	private CircularImage avatar;
	private TextView tvName;
	private TextView tvNumber;

	/**
	 * Package-private so that PatientListCallback can end the refresh animation.
	 */
	RefreshListViewV2 listView;

	/**
	 * Package-private: refreshList replaces its consultations and RoomItemClickListener reads
	 * items from it.
	 */
	ConsultListAdapter adapter;
	private RoomApi roomApi;
	private ArrayList<ImConsultation> roomList;

	private NewsReceiver receiver;
	/**
	 * Set in onResume from UserInfoCache and left null when the cache has no room.
	 * HomeIconClickListener checks it before each use.
	 */
	Room room = null;
	private DoctorService doctorService = null;
	private ConsultationSession consultationSession = new ConsultationSession();
	/**
	 * Reread in onResume, so the list and new consultations use the latest login.
	 */
	LoginInfo loginInfo = null;
	private UserMgr userMgr;
	/**
	 * Filled by loadGroupInfo from the local database or by GroupInfoCallback after a server
	 * fetch.
	 */
	GroupInfo group = null;
	private View.OnClickListener clickListener = new HomeIconClickListener(this);
	private ImageLoader imageLoader = new ImageLoader();

	public RoomListFragment() {
		doctorService = new DoctorService();
		userMgr = UserMgr.getInstance(mContext);
		loginInfo = userMgr.getLoginInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_msg_room_msg, container, false);
		initViews(rootView);
		try {
			// A receiver from an earlier view is unregistered first, so a recreated view does not
			// leave two registered. The IllegalArgumentException Android throws for one that is no
			// longer registered is ignored.
			if (receiver != null) {
				try {
					mContext.unregisterReceiver(receiver);
				} catch (IllegalArgumentException e) {
				}
			}
			receiver = new NewsReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(IntentActions.withPackagePrefix(mContext,".chat.initiator.action.IM_NEWS_GROUP_RECIVE_CIRCLE"));
			// High priority makes this receiver run early in the ordered broadcast, so
			// NewsReceiver's abortBroadcast can stop the others.
			filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
			// Only senders holding the package-prefixed IM_NEWS permission can deliver to this
			// receiver.
			mContext.registerReceiver(receiver, filter, IntentActions.withPackagePrefix(mContext, ".permission.IM_NEWS"), null);
		} catch (Exception e) {
		}

		return rootView;
	}

	/**
	 * All six header areas share one HomeIconClickListener, which tells them apart by view id.
	 */
	private void initViews(View rootView) {
		avatar = (CircularImage)rootView.findViewById(R.id.vRoomAvatar);
		tvName = (TextView) rootView.findViewById(R.id.vName);
		tvNumber = (TextView) rootView.findViewById(R.id.vNumber);
		adapter = new ConsultListAdapter(mContext);
		listView = (RefreshListViewV2) rootView.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		rootView.findViewById(R.id.vSearchLayout).setOnClickListener(clickListener);
		rootView.findViewById(R.id.vAllLayout).setOnClickListener(clickListener);
		rootView.findViewById(R.id.vIcon1).setOnClickListener(clickListener);
		rootView.findViewById(R.id.vIcon2).setOnClickListener(clickListener);
		rootView.findViewById(R.id.vIcon3).setOnClickListener(clickListener);
		rootView.findViewById(R.id.vIcon4).setOnClickListener(clickListener);
		listView.setOnRefreshListener(new RoomListRefreshListener(this));
		
		listView.setOnItemClickListener(new RoomItemClickListener(this));
		// loadGroupInfo in onResume needs roomApi, and onCreateView runs before onResume.
		roomApi = new RoomApi();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reread on every resume, so room changes stored in the cache, such as by the refetch
		// after an edit, appear on return.
		room = UserInfoCache.getInstance(mContext).getRoomInfo();
		loginInfo = UserMgr.getInstance(getActivity()).getLoginInfo();
		loadGroupInfo();
		// The list is drawn from local storage even without a room; only the server request below
		// needs one.
		refreshList(false);
		if (room == null) {
			return;
		}
		loadPatients(false);
		if (!TextUtils.isEmpty(room.image)) {
			imageLoader.loadImage(avatar, room.image);
		}
		tvName.setText(room.name);
		// Concatenating with an empty string hands setText text rather than a number.
		tvNumber.setText(""+room.id);
	}
	
	/**
	 * Looks up the room's group by pushGroupId in the local database. On a hit it copies the row
	 * into the SDK GroupInfo model at once. On a miss it fetches by discussGroupId, and
	 * GroupInfoCallback stores and caches the result. Does nothing when room is null.
	 */
	private void loadGroupInfo() {
		if(room != null) {
			com.jalroza.messaging.model.GroupInfo gb = ImDao.closeDatabase().getGroup(room.pushGroupId + "");
		if(gb == null) {
			roomApi.getConnectGroupDetail(room.discussGroupId, new GroupInfoCallback(this));
		}else {
			GroupInfo dbGroup = new GroupInfo();
			dbGroup.id = gb.id;
			dbGroup.name = gb.name;
			dbGroup.messageReminder = gb.messageReminder;
			dbGroup.pushGroupId = gb.pushGroupId;
			dbGroup.deleted = gb.deleted;
			dbGroup.memberCount = gb.memberCount;
			dbGroup.creatorId = gb.creatorId;
			dbGroup.headPortrait = gb.headPortrait;
			dbGroup.memberVoList = gb.memberVoList;
			group = dbGroup;
		}
		}
	}
	
	/**
	 * Writes a server group to the local database. It inserts a new row when none has its
	 * pushGroupId, and otherwise updates only the name, member count and member list. It returns
	 * if no DAO is available, and it prints and drops database exceptions, so the group then just
	 * stays uncached.
	 */
	void cacheGroup(GroupInfo gb) {
		ImDao dao = ImDao.closeDatabase();
		if (dao == null) {
			return;
		}

		try {
			if (!dao.hasGroup(gb.pushGroupId)) {
				com.jalroza.messaging.model.GroupInfo dbGroup = new com.jalroza.messaging.model.GroupInfo();
				dbGroup.id = gb.id;
				dbGroup.name = gb.name;
				dbGroup.messageReminder = gb.messageReminder;
				dbGroup.pushGroupId = gb.pushGroupId;
				dbGroup.deleted = gb.deleted;
				dbGroup.memberCount = gb.memberCount;
				dbGroup.creatorId = gb.creatorId;
				dbGroup.headPortrait = gb.headPortrait;
				dbGroup.memberVoList = gb.memberVoList;
				dao.insertGroup(dbGroup);
			}else {
				dao.updateGroup(gb.pushGroupId, gb.name, gb.memberCount, gb.memberVoList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		// Unregistering here stops group broadcasts from reloading a destroyed fragment.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/**
	 * Reloads patients on each group message broadcast. The broadcast is cut off only while this
	 * screen is resumed, so when it is in the background later receivers still get it.
	 */
	private class NewsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			//刷新列表
			loadPatients(false);
			if(isResumed()) {
				//截断广播，不让它继续传递。
				abortBroadcast();
			}
		}
	}

	/**
	 * Reads room.doctorUserId, so room must be non-null. With showProgress the overlay is shown in
	 * bodyContent and later dismissed by PatientListCallback.
	 */
	void loadPatients(boolean showProgress) {
		if (showProgress) showProgressIconFrg(getActivity(), R.id.bodyContent, true);
		doctorService.loadChargeInfo(room.doctorUserId, new PatientListCallback(this, showProgress));		
	}
	
	/**
	 * Rebuilds the adapter from the messages stored for the logged-in user and sorts them by their
	 * natural ordering. It then redraws and publishes whether any item is unread to the
	 * doctorMyclinic access flag and its parents.
	 */
	final void refreshList(boolean showProgress) {
		 adapter.consultations = ConsultApi.listMessages(loginInfo.userId, 1);
		 if (adapter != null && adapter.consultations != null) {
			 Collections.sort(adapter.consultations);
		 }
		 adapter.notifyDataSetChanged();
		AccessStatus.setAccessWithParents(mContext, AccessKeys.doctorMyclinic,
				adapter.hasUnread());

		if (showProgress)  {
			dismissProgressIconFrg();	
		}
	}	
}
