/*
 * Group management screen that loads its members from the server instead of the intent. loadData
 * starts a group detail request, and GroupInfoLoadCallback fills members, the snapshot and the
 * placeholders and installs a fresh adapter. Edits go through the item click listener,
 * toggleEditMode and the picker result, and queue additions and removals. The lower button saves
 * them with one inviteDoctors request whose callback closes the screen on success; the title bar
 * has no save button. Pressing back in edit mode leaves edit mode instead of closing the screen.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.circle.adapter.GroupMemberAdapter;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.fortunedrpro.msg.room.Room;
import com.ralsadex.fortunedrpro.msg.room.RoomLauncher;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;

public class GroupManagerInfoFragment extends PhoneBaseFragment implements View.OnClickListener {

    public static final int REQUEST_SELECT_MEMBERS = 100011;
    private static final int REQUEST_REFRESH_GROUP = 1000;//刷新
    private View rootView;
    private HeaderBar titleBar;

    private RelativeLayout relayoutContainer;
    private LinearLayout addButton;
    /**
     * Package-visible so GroupInfoLoadCallback can attach the adapter it builds from the server's
     * member list.
     */
    GridView memberGrid;

    GroupMemberAdapter memberAdapter;

    Room groupInfo;

    /**
     * Filled by GroupInfoLoadCallback. Placeholders must stay at the end of this list for
     * onActivityResult to strip them.
     */
    ArrayList<GroupMember> members = new ArrayList<GroupMember>();
    /**
     * Doctors picked but not yet saved; nothing in this screen clears it, and a successful save
     * closes the screen.
     */
    private ArrayList<GroupMember> addedMembers = new ArrayList<GroupMember>();
    /**
     * Filled by the item click listener in edit mode.
     */
    ArrayList<GroupMember> removedMembers = new ArrayList<GroupMember>();
    /**
     * Real members from the server; the load callback also uses its size as the member count
     * written to the local database.
     */
    ArrayList<GroupMember> originalMembers = new ArrayList<GroupMember>();
    private ArrayList<GroupMember> selectedMembers = new ArrayList<GroupMember>();


    private ForumService groupService;
    private View headerView;
    private View footerView;

    private LoginInfo loginInfo;

    private String removedIds = "";
    private String addedIds = "";

    private boolean pending = false;

    boolean editMode = false;

    public GroupManagerInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_group_manager_info, container, false);

        bindViews();
        initTitleBar();
        return rootView;
    }

    private void initTitleBar() {
        titleBar = new HeaderBar(rootView);
        titleBar.setLeftClickListener(new GroupInfoCloseListener(this));
        titleBar.setMiddleTextRes(R.string.group_dept_manager);
        titleBar.setRightLayoutVisible(false);

    }

    private void bindViews() {
        relayoutContainer = (RelativeLayout) rootView.findViewById(R.id.relayout0);


        addButton = (LinearLayout) rootView.findViewById(R.id.addBtn);

        addButton.setOnClickListener(this);
        relayoutContainer.setOnClickListener(this);

        memberGrid = (GridView) rootView.findViewById(R.id.groupView);
        memberGrid.setOnItemClickListener(new GroupInfoItemClickListener(this));
    }

    /**
     * Flips edit mode. Entering marks each ordinary member's jobTitle with "del" and leaving
     * clears it; creator and placeholder entries are left as they are.
     */
    final void toggleEditMode() {
        GroupMember gm;
        int i;
        if(!this.editMode) {
            for(i = 0; i < this.members.size(); ++i) {
                gm = this.members.get(i);
                if(!gm.userId.equals(this.groupInfo.creatorId) && !gm.headPortrait.equals("5") && !gm.headPortrait.equals("6")) {
                    gm.jobTitle = "del";
                }
            }

            this.memberAdapter.notifyDataSetChanged();
            this.editMode = true;
        } else {
            for(i = 0; i < this.members.size(); ++i) {
                gm = this.members.get(i);
                if(!gm.userId.equals(this.groupInfo.creatorId) && !gm.headPortrait.equals("5") && !gm.headPortrait.equals("6")) {
                    gm.jobTitle = "";
                }
            }

            this.memberAdapter.notifyDataSetChanged();
            this.editMode = false;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadData only starts the request, so placeholders are added by the load callback, not
        // here, and that callback replaces this adapter once the members arrive.
        loadData();

        this.originalMembers.addAll(this.members);
        this.memberAdapter = new GroupMemberAdapter(this.getActivity(), this.members);
        this.memberGrid.setAdapter(this.memberAdapter);
    }

    /**
     * Adds the add tile "5" every time, and the remove-mode tile "6" only when the login user is
     * the creator; both get userId -1. Called by the load callback and after each pick.
     */
    final void addPlaceholders() {
        GroupMember addButton = new GroupMember();
        addButton.headPortrait = "5";
        addButton.userId = -1L;
        this.members.add(addButton);
        if(this.loginInfo != null && this.loginInfo.userId.equals(this.groupInfo.creatorId)) {
            GroupMember delButton = new GroupMember();
            delButton.headPortrait = "6";
            delButton.userId = -1L;
            this.members.add(delButton);
        }


    }

    private void loadData() {
        Bundle bundle = this.getActivity().getIntent().getExtras();
        this.groupService = new ForumService(this.getActivity());
        this.loginInfo = UserMgr.getInstance(this.getActivity()).getLoginInfo();

        // Without extras no request is made, groupInfo stays null, and the grid gets neither
        // members nor placeholders.
        if(bundle != null) {
            this.groupInfo = UserInfoCache.getInstance(this.mContext).getRoomInfo();
            this.showProgressIconFrg(this.getActivity(), R.id.bodyre, true);//群组详情请求
            this.groupService.getGroupDetail(groupInfo.pushGroupId, new GroupInfoLoadCallback(this));
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.addBtn:
                // On this screen the lower button saves the queued edits.
                this.saveChanges();
                break;
            case R.id.relayout0:
                RoomLauncher.openRoomInfoForResult(this, UserInfoCache.getInstance(mContext).getRoomInfo(), REQUEST_REFRESH_GROUP);
                break;
        }

    }

    /**
     * Sends queued additions and removals as comma-separated id strings built by joinIds.
     * GroupInfoSaveCallback dismisses the progress indicator and reports the result.
     */
    private void saveChanges() {
        this.showProgressIconFrg(this.getActivity(), R.id.bodyre, false);
        this.addedIds = this.joinIds(this.addedMembers);
        this.removedIds = this.joinIds(this.removedMembers);
        this.groupService.inviteDoctors(this.addedIds, this.removedIds, new GroupInfoSaveCallback(this));
    }

    /**
     * Joins the positive userIds with commas, skipping null entries and placeholders; userIds 12
     * and 34 give "12,34".
     */
    private String joinIds(ArrayList<GroupMember> memberList) {
        String ids = "";

        for(int i = 0; i < memberList.size(); ++i) {
            if(memberList.get(i) != null && memberList.get(i).userId.longValue() > 0L) {
                if(i != memberList.size() - 1) {
                    ids = ids + memberList.get(i).userId + ",";
                } else {
                    ids = ids + memberList.get(i).userId;
                }
            }
        }

        return ids;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK.
        if(resultCode == -1) {
            if(requestCode == 100011) {
                this.selectedMembers = (ArrayList<GroupMember>) data.getSerializableExtra("OUTLIST");
                if(this.selectedMembers != null && this.selectedMembers.size() > 0) {
                    // Strips the trailing placeholders before appending picks, repeating
                    // addPlaceholders' creator check so the number removed matches the number
                    // added. addPlaceholders then restores them at the end.
                    this.members.remove(this.members.size() - 1);
                    if(this.loginInfo != null && this.loginInfo.userId.equals(this.groupInfo.creatorId)) {
                        this.members.remove(this.members.size() - 1);
                    }

                    this.members.addAll(this.selectedMembers);
                    this.addPlaceholders();
                    this.addedMembers.addAll(this.selectedMembers);
                    this.memberAdapter.notifyDataSetChanged();
                }
            } else if (REQUEST_REFRESH_GROUP == requestCode){
                // Reread after the room info screen, so later creator checks use the refreshed
                // room.
                groupInfo = UserInfoCache.getInstance(mContext).getRoomInfo();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in edit mode only leaves edit mode: it clears the marks and returns true to consume
        // the key. In every other case the base class handles the key.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && this.editMode) {
            for(int i = 0; i < this.members.size(); ++i) {
                GroupMember gm = this.members.get(i);
                if(!gm.userId.equals(this.groupInfo.creatorId) && !gm.headPortrait.equals("5") && !gm.headPortrait.equals("6")) {
                    gm.jobTitle = "";
                }
            }

            this.memberAdapter.notifyDataSetChanged();
            this.editMode = false;
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
