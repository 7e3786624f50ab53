/*
 * Lets the user pick friends either to create a new group or, when the launching intent carries a
 * non-empty INLIST of existing members, to hand a selection back to the caller. onResume reads
 * INLIST and then requests the friend list. PatientListCallback fills patients, skipping INLIST
 * members only in list mode, and passes them to personListView. Row taps and the check-all box
 * toggle SortPersonItem checks. The send button calls collectSelected to build outList, then
 * either returns it as OUTLIST or creates a group. The helper listener classes read and write this
 * fragment's package-private fields directly, so those fields are their shared state.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.fortunedrpro.contacts.sortlistview.SortPersonItem;
import com.ralsadex.fortunedrpro.contacts.sortlistview.SortPersonListView;
import com.ralsadex.fortunedrpro.msg.room.Doctor;
import com.ralsadex.fortunedrpro.msg.room.RoomApi;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;
import com.jalroza.messaging.model.GroupMember;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 新建群之前选择好友
 */
public class AddGroupMemberFragment extends PhoneBaseFragment {
    CheckBox checkAll;
    /**
     * Set only in onResume and never reset to false here, so once an INLIST with entries has been
     * seen it stays true for this fragment instance.
     */
    boolean inListMode = false; // 如果已经在列表中，原样返回，不做创建

    private Doctor[] roomUsers;
    SortPersonListView personListView;
    private View massSendButton;
    LoginInfo loginInfo;
    RoomApi roomMgr;
    /**
     * Kept as a field so ItemCheckClickListener can detach and reattach this same instance when it
     * unchecks the box from code.
     */
    CompoundButton.OnCheckedChangeListener checkAllListener = new CheckAllListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_group_select_dc_list, container, false);
        initRoom();
        initViews(view);
        loginInfo = UserMgr.getInstance(getActivity()).getLoginInfo();
        return view;
    }

    private void initViews(View view) {
        initHeader(view);
        personListView = (SortPersonListView) view.findViewById(R.id.vGroupList);
        personListView.setOnItemClickListener(itemClickListener);

        checkAll = (CheckBox) view.findViewById(R.id.vCheckAll);
        checkAll.setOnCheckedChangeListener(checkAllListener);
        massSendButton = view.findViewById(R.id.vMassSend);
        massSendButton.setOnClickListener(massSendListener);

    }

    //设置头部布局元素的样式
    private void initHeader(View view) {
        HeaderBar header = new HeaderBar(view);
        header.setMiddleTextRes(R.string.add_group_member);
        header.setLeftLayoutVisible(true);
        header.setLeftClickListener(new GroupSelectCloseListener(this));
        header.setRightLayoutVisible(false);
    }


    private void initRoom() {
        roomMgr = new RoomApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        //INLIST表示Intent启动Activity并传递过来的Serializable对象的key
        inList = (ArrayList<GroupMember>) getActivity().getIntent().getSerializableExtra("INLIST");
        // A null or empty extra leaves inListMode as it was; any entries switch to list mode,
        // where the send button returns the selection instead of creating a group.
        if (inList != null && inList.size() > 0) {
            inListMode = true;
            for (int i = 0; i < inList.size(); i++) {
                MhsLog.error("INLIST", "name=" + inList.get(i).name + " id=" + inList.get(i).userId);
            }
        }
        loadPatients(); // 已经是好友的患者.
    }

    /**
     * Shared with MassSendClickListener, which calls createGroup on it, and used here for
     * getFriendList.
     */
    ForumService circleApi = new ForumService(getActivity());

    /**
     * 加载好友列表
     */
    private void loadPatients() {
        showProgressDialog();
        circleApi.getFriendList(new PatientListCallback(this));
    }

    private ArrayList<GroupMember> inList = new ArrayList<GroupMember>();

    /**
     * Compares each INLIST member's userId with the patient's patientId using equals; a null
     * inList means no patient is in the list. PatientListCallback uses this to drop friends who
     * are already members.
     */
    boolean isPatientInList(Patient user) {
        if (inList != null) {
            for (int i = 0; i < inList.size(); i++) {
                if (inList.get(i).userId.equals(user.patientId)) {
                    MhsLog.error(TAG, "id=" + user.patientId + " in list");
                    return true;
                }
            }
        }
        MhsLog.error(TAG, "id=" + user.patientId + " not in list");
        return false;
    }

    /**
     * Linear scan of roomUsers comparing the unboxed userId with id; returns null when roomUsers
     * is null or no entry matches.
     */
    private Doctor findRoomUser(long id) {
        if (roomUsers != null) {
            for (int i = 0; i < roomUsers.length; i++) {
                if (roomUsers[i].userId.longValue() == id) {
                    return roomUsers[i];
                }
            }
        }
        return null;
    }

    private View.OnClickListener massSendListener = new MassSendClickListener(this);

    /**
     * Replaced with a new list on each collectSelected call; MassSendClickListener reads it and,
     * in list mode, returns it as the OUTLIST extra.
     */
    ArrayList<GroupMember> outList = new ArrayList<GroupMember>();
    /**
     * Filled by MassSendClickListener as comma-joined ids, e.g. ids 5 and 9 give "5,9".
     */
    String selectedIds = "";  //选中的好友id

    /**
     * Walks the list view's current data and copies each checked item into a new GroupMember with
     * the person's patientId and display name; a null data list leaves outList empty.
     */
    final void collectSelected() {
        List<SortPersonItem> list = personListView.getDataList();
        outList = new ArrayList<GroupMember>();
        if (list != null) {
            for (SortPersonItem item : list) {
                if (item.isChecked()) {
                    long id = item.getPerson().patientId;
                    GroupMember m = new GroupMember();
                    m.userId = id;
                    m.name = item.getName();
                    outList.add(m);
                    MhsLog.error(TAG, "outlist id=" + m.userId);
                }
            }
        }
    }


    /**
     * Indexes members by voipId, so a later member with the same voipId replaces an earlier one,
     * and a null array gives an empty map. A member with a null voipId makes put throw
     * NullPointerException, because ConcurrentHashMap rejects null keys.
     */
    public static ConcurrentHashMap<String, GroupMember> mapByVoipId(GroupMember[] userList) {
        ConcurrentHashMap<String, GroupMember> map = new ConcurrentHashMap<String, GroupMember>();
        if (userList != null) {
            for (int i = 0; i < userList.length; i++) {
                GroupMember user = userList[i];
                map.put(user.voipId, user);
            }
        }
        return map;
    }


    /**
     * Rows shown in personListView; PatientListCallback clears and refills this list on each
     * successful load.
     */
    ArrayList<Patient> patients = new ArrayList<Patient>();

    private AdapterView.OnItemClickListener itemClickListener = new ItemCheckClickListener(this);

}
