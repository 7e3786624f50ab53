/*
 * Group management screen that edits membership locally, starting from a member list passed in the
 * launching intent, and sends all changes in one request. onActivityCreated reads the intent and
 * the cached room, then builds the grid from members plus trailing placeholder tiles. The item
 * click listener, the edit mode toggle and the picker result all change members, addedMembers and
 * removedMembers in place and refresh the shared adapter. The title bar save button calls
 * saveChanges, and its callback clears the queues and closes the screen on success. The lower
 * button quits the group for non-owners and does nothing for the owner.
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
import android.widget.TextView;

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

public class GroupManagerDetailFragment extends PhoneBaseFragment implements View.OnClickListener {

    public static final int REQUEST_SELECT_MEMBERS = 100011;//选医生返回
    private static final int REQUEST_REFRESH_GROUP = 1000;//刷新
    private View rootView;
    private HeaderBar titleBar;

    private RelativeLayout relayoutContainer;
    private LinearLayout addButton;
    private GridView memberGrid;

    /**
     * Built on members. Every change to that list is followed by notifyDataSetChanged on this
     * adapter.
     */
    GroupMemberAdapter memberAdapter;

    Room groupInfo;

    /**
     * Grid contents: real members followed by the placeholder entries from addPlaceholders. The
     * placeholders must stay last, because onActivityResult removes them from the end before
     * appending picks.
     */
    ArrayList<GroupMember> members = new ArrayList<GroupMember>();
    /**
     * Doctors picked but not yet saved; only GroupDetailSaveCallback clears this list, and only on
     * success.
     */
    ArrayList<GroupMember> addedMembers = new ArrayList<GroupMember>();
    /**
     * Members tapped away in edit mode, waiting for the next save.
     */
    ArrayList<GroupMember> removedMembers = new ArrayList<GroupMember>();
    /**
     * Snapshot of members taken before the placeholders are appended.
     */
    private ArrayList<GroupMember> originalMembers = new ArrayList<GroupMember>();
    private ArrayList<GroupMember> selectedMembers = new ArrayList<GroupMember>();


    private ForumService groupService;
    private View headerView;
    private View footerView;

    private LoginInfo loginInfo;

    private String removedIds = "";
    private String addedIds = "";
    private TextView dissolvedText;
    private boolean pending = false;

    /**
     * Read by the item click listener: while true, tapping an ordinary member removes it.
     */
    boolean editMode = false;
    /**
     * Set in loadData when the logged-in user is the group creator. It decides whether the
     * remove-mode tile is added and whether the lower button quits the group.
     */
    private boolean isOwner = false;

    public GroupManagerDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_group_manager_detail, container, false);

        bindViews();
        initTitleBar();
        return rootView;
    }

    private void initTitleBar() {
        titleBar = new HeaderBar(rootView);
        titleBar.setLeftClickListener(new GroupDetailCloseListener(this));
        titleBar.setMiddleTextRes(R.string.group_dept_manager);
        titleBar.setRightTextRes(R.string.group_dept_save);
        titleBar.setRightClickListener(new GroupDetailSaveListener(this));
    }

    private void bindViews() {
        relayoutContainer = (RelativeLayout) rootView.findViewById(R.id.relayout0);


        addButton = (LinearLayout) rootView.findViewById(R.id.addBtn);//退出群组

        dissolvedText = (TextView) rootView.findViewById(R.id.addTxt);

        addButton.setOnClickListener(this);
        relayoutContainer.setOnClickListener(this);

        memberGrid = (GridView) rootView.findViewById(R.id.groupView);
        memberGrid.setOnItemClickListener(new GroupDetailItemClickListener(this));
    }

    /**
     * Flips edit mode. On entry it sets jobTitle to "del" on each entry that is neither the
     * creator nor a placeholder, and on exit it clears jobTitle on those entries. Creator and
     * placeholder entries keep their jobTitle either way.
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

        // loadData must run first: it fills members and groupInfo and sets isOwner, which
        // addPlaceholders reads.
        loadData();

        // Taken before placeholders are added, so the snapshot holds only real members.
        this.originalMembers.addAll(this.members);
        this.addPlaceholders();
        this.memberAdapter = new GroupMemberAdapter(this.getActivity(), this.members);
        this.memberGrid.setAdapter(this.memberAdapter);
    }

    /**
     * Appends the add tile (marker "5") and, for the owner, the remove-mode tile (marker "6").
     * Both get userId -1 so that joinIds skips them.
     */
    private void addPlaceholders() {
        GroupMember addButton = new GroupMember();
        addButton.headPortrait = "5";
        addButton.userId = -1L;
        this.members.add(addButton);
        if (isOwner) {
            GroupMember delButton = new GroupMember();
            delButton.headPortrait = "6";
            delButton.userId = -1L;//创建人直接，显示
            this.members.add(delButton);
        }
    }

    private void loadData() {
        Bundle bundle = this.getActivity().getIntent().getExtras();
        this.groupService = new ForumService(this.getActivity());
        this.loginInfo = UserMgr.getInstance(this.getActivity()).getLoginInfo();

        if(bundle != null) {
            // The room comes from the shared cache, not the intent; only the member list under
            // "group_info" is read from the extras.
            this.groupInfo = UserInfoCache.getInstance(this.mContext).getRoomInfo();
            ArrayList memberList = (ArrayList) bundle.getSerializable("group_info");

            if(memberList != null) {
                this.members.addAll((ArrayList<GroupMember>) memberList);
            }
        }
        // Owner check: the login user's id is compared with the room's creatorId, and for the
        // owner the lower button is relabelled.
        if (loginInfo != null && loginInfo.userId.equals(groupInfo.creatorId)) {
            isOwner = true;
            dissolvedText.setText(R.string.group_dissolved);
        }
    }

    @Override
    public void onClick(View v) {
        // For the owner the relabelled button does nothing on click; for anyone else it quits the
        // group.
        switch(v.getId()) {
            case R.id.addBtn:
                if (isOwner) {
                    break;
                }else {
                    exitGroup();
                    break;
                }
            case R.id.relayout0:
                // Opens the room info screen. When it returns OK under request code 1000,
                // groupInfo is reread from the cache.
                RoomLauncher.openRoomInfoForResult(this, UserInfoCache.getInstance(this.mContext).getRoomInfo(), REQUEST_REFRESH_GROUP);
                break;
        }

    }

    private void exitGroup() {
        this.groupService.quitGroup("", new ExitGroupCallback(this));
    }

    /**
     * The id strings are built here from the queued lists, which the save callback clears only
     * once the save succeeds.
     */
    final void saveChanges() {
        this.showProgressIconFrg(this.getActivity(), R.id.bodyre, false);
        this.addedIds = this.joinIds(this.addedMembers);
        this.removedIds = this.joinIds(this.removedMembers);
        this.groupService.inviteDoctors(this.addedIds, this.removedIds, new GroupDetailSaveCallback(this));
    }

    /**
     * Joins the positive userIds of a list with commas, skipping null entries and userIds of 0 or
     * below. For userIds 12 and 34 it returns "12,34"; an empty list gives the empty string.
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
        // -1 is Activity.RESULT_OK, so a cancelled picker changes nothing.
        if(resultCode == -1) {
            if(requestCode == 100011) {
                // The picker returns its chosen members as a serializable list under "OUTLIST". An
                // absent or empty list leaves the grid untouched.
                this.selectedMembers = (ArrayList<GroupMember>) data.getSerializableExtra("OUTLIST");
                if(this.selectedMembers != null && this.selectedMembers.size() > 0) {
                    // Removes the trailing placeholders (one, or two for the owner) so picks land
                    // before them; addPlaceholders then puts them back at the end. For an owner
                    // with members a and b, picking d turns a, b, add, remove into a, b, d, add,
                    // remove.
                    this.members.remove(this.members.size() - 1);
                    if (isOwner) {
                        this.members.remove(this.members.size() - 1);
                    }

                    this.members.addAll(this.selectedMembers);
                    this.addPlaceholders();
                    // Picks are queued here for the next save; no check against existing members
                    // or earlier picks is made in this method.
                    this.addedMembers.addAll(this.selectedMembers);
                    this.memberAdapter.notifyDataSetChanged();
                }
            } else if (REQUEST_REFRESH_GROUP == requestCode){
                // Refreshes the room after the room info screen, so later creator checks use the
                // updated data.
                groupInfo = UserInfoCache.getInstance(mContext).getRoomInfo();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if((keyCode == KeyEvent.KEYCODE_BACK || event.getRepeatCount() == 0) && !this.editMode) {
            for(int i = 0; i < this.members.size(); ++i) {
                GroupMember gm = this.members.get(i);
                if(!gm.userId.equals(this.groupInfo.creatorId) && !gm.headPortrait.equals("5") && !gm.headPortrait.equals("6")) {
                    gm.jobTitle = "";
                }
            }

            this.memberAdapter.notifyDataSetChanged();
            this.editMode = true;
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
