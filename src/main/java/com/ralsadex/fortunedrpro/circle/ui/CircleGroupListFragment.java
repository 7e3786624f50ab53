/*
 * Shows the user's chat groups and reloads them from the server each time it resumes. onCreateView
 * wires up the add button, the header and row taps. onActivityCreated then creates groups,
 * circleApi and loginInfo, which must exist before onResume calls loadGroupList.
 * GroupListResultHandler replaces groups and the adapter on a successful response.
 * GroupItemClickListener syncs the tapped group into the local database before opening its chat.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalroza.consultantionsdk.model.GroupInfo;
import com.jalroza.im.database.ImDao;
import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.adapter.GroupAdapter;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;
import java.util.List;

public class CircleGroupListFragment extends PhoneBaseFragment {

    ListView groupListView;
    LinearLayout loadingFailLayout;
    ImDao dbManager;
    private HeaderBar titleBar;
    /**
     * Starts as an empty list from onActivityCreated and is replaced, not appended to, by
     * GroupListResultHandler; GroupItemClickListener indexes it by row position, so it must match
     * the adapter's data.
     */
    List<GroupInfo> groups;
    private LinearLayout addBtn;
    private ForumService circleApi;
    GroupAdapter groupAdapter;
    private LoginInfo loginInfo;
    private RelativeLayout relativeContainer;
    private View rootView;
    /**
     * Request code used by CircleNavigator's friend-info helpers, which start FriendInfoFragment
     * for a result.
     */
    public static final int REQUEST_CODE = 10011;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_circle_group_list, container, false);
        initViews();
        initListeners();
        return rootView;
    }

    private void initViews() {
        groupListView = (ListView) rootView.findViewById(R.id.doctorListView);
        loadingFailLayout = (LinearLayout) rootView.findViewById(R.id.vLoadingFail);
        addBtn = (LinearLayout) rootView.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(new AddButtonClickListener(this));
    }

    /**
     * Besides building the header, this sets the row click handler, so it must run after initViews
     * has looked up groupListView.
     */
    private void initListeners() {
        titleBar = new HeaderBar(rootView);
        titleBar.setMiddleTextRes(R.string.group_talk);
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new GroupListCloseListener(this));
        titleBar.setRightLayoutVisible(false);
        groupListView.setOnItemClickListener(new GroupItemClickListener(this));


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        groups = new ArrayList<GroupInfo>();
        circleApi = new ForumService(getActivity());
        loginInfo = UserMgr.getInstance(getActivity()).getLoginInfo();
    }

    private void reloadGroups() {
        loadGroupList();
    }

    private void loadGroupList() {
        // Shows a progress indicator in the vContenBody container; GroupListResultHandler
        // dismisses it whatever the result.
        showProgressIconFrg(getActivity(), R.id.vContenBody, false);
        circleApi.getGroupList(new GroupListResultHandler(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means the list reflects changes made on screens opened from
        // here once the user comes back.
        reloadGroups();
    }
}
