/*
 * Shows a group's name and member grid and lets the user rename the group, add and remove members,
 * or quit. onActivityCreated calls loadGroupInfo, whose GroupInfoCallback fills members and
 * creates the adapter. MemberItemClickListener routes grid taps, onActivityResult merges picked
 * members, and SaveClickListener calls saveGroup, whose SaveGroupCallback reports the outcome.
 * After loading, members ends with placeholder tiles: one with headPortrait "5" that opens the
 * member picker and, for the group creator only, one with "6" that toggles removal mode. Edits
 * build up in addedMembers and removedMembers until a save sends them as comma-separated id
 * strings.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalroza.consultantionsdk.model.GroupInfo;
import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.circle.adapter.GroupMemberAdapter;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.fortunedrpro.msg.room.RoomLauncher;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;

public class GroupManagerInfoFragment2 extends PhoneBaseFragment implements
		View.OnClickListener {
	private View rootView;

	private RelativeLayout titleLayout; // 房间(科室)
	private LinearLayout addButtonLayout;
	private HeaderBar titleBar;
	/**
	 * Package-private fields like this one are written by the callback and listener classes in
	 * this package.
	 */
	GridView memberGrid;
	GroupMemberAdapter memberAdapter;
	private ForumService groupService;

	/**
	 * Real members come first, followed by the one or two placeholder tiles.
	 */
	ArrayList<GroupMember> members = new ArrayList<GroupMember>();
	/**
	 * Pending additions and removals since the last save. SaveGroupCallback clears both once the
	 * save succeeds.
	 */
	ArrayList<GroupMember> addedMembers = new ArrayList<GroupMember>();
	ArrayList<GroupMember> removedMembers = new ArrayList<GroupMember>();
	ArrayList<GroupMember> originalMembers = new ArrayList<GroupMember>();
	private ArrayList<GroupMember> selectedMembers = new ArrayList<GroupMember>();
	/**
	 * Starts as an empty object so that creator id checks have an object before the detail reply
	 * replaces it.
	 */
	GroupInfo groupInfo = new GroupInfo();
	private String removedIds = "";
	private String addedIds = "";
	private boolean unusedFlag = false;
	/**
	 * True while tapping an ordinary member tile queues that member for removal.
	 */
	boolean editMode = false;
	/**
	 * groupId comes from the launching intent; groupName is set in saveGroup and read by
	 * SaveGroupCallback for the local update.
	 */
	String groupName, groupId;
	EditText groupNameEdit;

	private LoginInfo loginInfo;

	private static final int SELECT_ROOM_REQUEST_CODE = 1000;

	private View unusedViewT, unusedViewU;

	/**
	 * Shared with MemberItemClickListener, which starts the member picker with it, and checked in
	 * onActivityResult.
	 */
	public static final int ADD_MEMBER_REQUEST_CODE = 100011;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_group_manager_info_normal,
				container, false);
		initViews();
		initTitleBar();
		return rootView;
	}

	private void initTitleBar() {
		titleBar = new HeaderBar(rootView);
		titleBar.setLeftClickListener(new GroupManagerBackListener(this));
		titleBar.setMiddleTextRes(R.string.group_manager);
		titleBar.setRightTextRes(R.string.group_dept_save);
		titleBar.setRightClickListener(new SaveClickListener(this));
	}

	private void initViews() {
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.relayout0); // 房间(科室)
		addButtonLayout = (LinearLayout) rootView.findViewById(R.id.addBtn);
		groupNameEdit = (EditText) rootView.findViewById(R.id.titleEditText);
		addButtonLayout.setOnClickListener(this); // 退出群组
		titleLayout.setOnClickListener(this);
		memberGrid = (GridView) rootView.findViewById(R.id.groupView);
		memberGrid.setOnItemClickListener(new MemberItemClickListener(this));
	}

	// 切换删除成员的编辑模式
	final void toggleEditMode() {
		// Entering removal mode sets jobTitle to "del" on every tile except the creator's and the
		// placeholders, then redraws the grid.
		if (!editMode) {
			for (int i = 0; i < members.size(); i++) {
				GroupMember member = members.get(i);
				if (!member.userId.equals(groupInfo.creatorId)) { // 非群主成员
					if (member.headPortrait.equals("5")
							|| member.headPortrait.equals("6")) {

					} else {
						member.jobTitle = "del";
					}
				}
			}
			memberAdapter.notifyDataSetChanged();
			editMode = true;
		} else {
			// Leaving removal mode clears that flag on the same tiles.
			for (int i = 0; i < members.size(); i++) {
				GroupMember member = members.get(i);
				if (!member.userId.equals(groupInfo.creatorId)) {
					if (!member.headPortrait.equals("5")
							&& !member.headPortrait.equals("6")) {
						member.jobTitle = "";
					}
				}
			}
			memberAdapter.notifyDataSetChanged();
			editMode = false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadGroupInfo();
	}

	/**
	 * A userId of -1 keeps placeholders out of the id strings, since joinMemberIds takes only
	 * positive ids.
	 */
	final void addPlaceholderMembers() {
		GroupMember addholder = new GroupMember();
		addholder.headPortrait = "5";
		addholder.userId = -1L;
		members.add(addholder);
		// The remove tile is added only when the logged-in user created the group.
		if (loginInfo != null && loginInfo.userId.equals(groupInfo.creatorId)) { // 创建人
			GroupMember delholder = new GroupMember();
			delholder.headPortrait = "6";
			delholder.userId = -1L;
			members.add(delholder);
		}
	}

	private void loadGroupInfo() {
		Bundle bundle = getActivity().getIntent().getExtras();
		groupService = new ForumService(getActivity());
		loginInfo = UserMgr.getInstance(getActivity()).getLoginInfo();
		// Without intent extras no detail request is made and groupId stays null.
		if (bundle != null) {
			groupId = bundle.getString("groupId");
			// GroupInfoCallback dismisses this indicator when the reply arrives.
			showProgressIconFrg(getActivity(), R.id.bodyre, true);
			groupService.getGroupDetail(groupId, new GroupInfoCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.relayout0:
				RoomLauncher.openRoomInfoForResult(this,
						UserInfoCache.getInstance(mContext).getRoomInfo(),
						SELECT_ROOM_REQUEST_CODE);
				break;
			case R.id.addBtn:
				groupService.quitGroup(groupInfo.id + "",
						new QuitGroupResultCallback(this));
				break;
		}
	}

	final void saveGroup() {
		showProgressIconFrg(getActivity(), R.id.bodyre, false);
		addedIds = joinMemberIds(addedMembers);
		removedIds = joinMemberIds(removedMembers);
		groupName = groupNameEdit.getText().toString() + "";
		groupService.modifyGroup(groupId, groupName, addedIds, removedIds,
				new SaveGroupCallback(this));
	}

	/**
	 * Joins user ids with commas, so members with ids 12 and 34 give "12,34" and an empty list
	 * gives "".
	 */
	private String joinMemberIds(ArrayList<GroupMember> addlist) {
		String sendIds = "";
		for (int i = 0; i < addlist.size(); i++) {
			// Null entries and ids of zero or less are left out.
			if (addlist.get(i) != null && addlist.get(i).userId > 0) {
				if (i != addlist.size() - 1) {
					sendIds += addlist.get(i).userId + ",";
				} else {
					sendIds += addlist.get(i).userId;
				}
			}

		}
		return sendIds;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK
				&& requestCode == ADD_MEMBER_REQUEST_CODE) {
			selectedMembers = (ArrayList<GroupMember>) data
					.getSerializableExtra("OUTLIST");
			if (selectedMembers != null && selectedMembers.size() > 0) {
				// The placeholders are taken off the tail before the picked members are added,
				// then appended again so they stay last. For the creator, [A, B, add, remove] plus
				// C becomes [A, B, C, add, remove].
				members.remove(members.size() - 1);
				if (loginInfo != null
						&& loginInfo.userId.equals(groupInfo.creatorId)) { // 创建人
					members.remove(members.size() - 1);
				}
				members.addAll(selectedMembers);
				addPlaceholderMembers();
				// The picked members are also queued for the next save.
				addedMembers.addAll(selectedMembers);
				memberAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// While in removal mode, the back key only leaves that mode and is consumed by returning
		// true; otherwise the base class handles it.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				&& editMode) {
			for (int i = 0; i < members.size(); i++) {
				GroupMember member = members.get(i);
				if (!member.userId.equals(groupInfo.creatorId)) {
					if (member.headPortrait.equals("5")
							|| member.headPortrait.equals("6")) {

					} else {
						member.jobTitle = "";
					}
				}
			}
			memberAdapter.notifyDataSetChanged();
			editMode = false;
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
