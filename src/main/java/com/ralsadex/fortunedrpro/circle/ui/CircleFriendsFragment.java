/*
 * Shows the signed-in doctor's friend list with entries for search, notices and the group list.
 * onActivityCreated calls loadUserInfo, which creates friendList and circleManager, copies profile
 * fields and requests friends through ForumService with FriendListResultCallback. onResume
 * requests them again, so on first display the request is made twice. friendsList, friendList,
 * circleManager and doctorName are package-visible because the click, long-click and delete
 * listeners read them. Those listeners index friendList directly by row position.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.fortunedrpro.view.sortlistview.CircleContactAdapter;
import com.ralsadex.fortunedrpro.view.sortlistview.CircleSortListView;
import com.ralsadex.fortunedrpro.view.sortlistview.SortModel;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

import java.util.ArrayList;
import java.util.List;

public class CircleFriendsFragment extends PhoneBaseFragment implements View.OnClickListener{

    private Button searchButton;
    
    private Button leftButton;
    
    private Button rightButton;
    
    private RelativeLayout headerLayout;
    
    private RelativeLayout inviteLayout;
   
    private HeaderBar titleBar;
    
    CircleSortListView friendsList;
    
    private CircleContactAdapter friendsAdapter;
               
    /**
     * Created in loadUserInfo. FriendDeleteCallback removes entries from it after a successful
     * server delete.
     */
    List<SortModel> friendList;
    
    ForumService circleManager;
    
    private DoctorProfile userInfo;
    
    /**
     * Passed by FriendItemClickListener2 when it opens a friend's page.
     */
    String doctorName;
    
    private String hospital;
    
    private String jobTitle;
    
    private String userId;
    
    private String dept;
    
    private String doctorId;
    
    private static final String STATIC_INVITE_URL_PREFIX = "http://api.app.example:80/1/friend/invite?inviteCode=";
    
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_doctor_circle_friends, container, false);
        initViews();
        initListeners();

        return rootView;
    }
    
    private void initViews()
    {
    	searchButton = (Button) rootView.findViewById(R.id.searchBtn);
        leftButton = (Button) rootView.findViewById(R.id.button1);
        rightButton = (Button) rootView.findViewById(R.id.button2);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.relayout0);
        inviteLayout = (RelativeLayout) rootView.findViewById(R.id.relayout11);
        friendsList = (CircleSortListView) rootView.findViewById(R.id.doctorListView);
        
        // leftButton and rightButton register this listener, but onClick has no case for them, so
        // their taps fall to default.
        searchButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
    }
    
    private void initListeners()
    {
        titleBar = new HeaderBar(rootView);
        titleBar.setMiddleTextRes(R.string.circle_doctor_friends);
        // The back button closes the hosting activity through FinishClickListener2, and the right
        // button is hidden.
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new FinishClickListener2(this));
        titleBar.setRightLayoutVisible(false);
        friendsList.setOnItemClickListener(new FriendItemClickListener2(this));
        friendsList.setOnItemLongClickListener(new FriendItemLongClickListener(this));
        

    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	loadUserInfo();
    }
    
    private void loadUserInfo()
    {
    	// A fresh list and ForumService are created on each call, so this must run before
    	// loadFriends or any listener uses them.
    	friendList = new ArrayList<SortModel>();
    	circleManager = new ForumService(getActivity());
        userInfo = UserInfoCache.getInstance(mContext).getDoctorInfo();
        
        // When the profile or its doctorInfo is missing, these fields stay null.
        if(userInfo != null && userInfo.doctorInfo != null)
        {
            doctorName = userInfo.doctorInfo.name;
            hospital = userInfo.doctorInfo.hospital;
            jobTitle = userInfo.doctorInfo.jobTitle;
            dept = userInfo.doctorInfo.dept;
            userId = "" + userInfo.doctorInfo.userId;
            doctorId = "" + userInfo.doctorInfo.id;
            
        }
        loadFriends();
    }
        
    private void loadFriends()
    {
    	circleManager.getFriendList(new FriendListResultCallback(this));
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchBtn:
                CircleNavigator.startContactSearch(getActivity());
                break;
            // Unlike CircleDoctorFragment, none of these cases checks login, and relayout0 opens
            // the notice list here.
            case R.id.relayout0:
                CircleNavigator.startNoticeList(getActivity());
                break;
            case R.id.relayout11:
            	CircleNavigator.startCircleGroupList(getActivity());
                break;
            default:
                break;
        }
    }
    @Override
    public void onResume() {
    	// Runs before super.onResume. It relies on circleManager, which onActivityCreated has
    	// already created by the time the fragment resumes.
    	loadFriends();
    	super.onResume();
        
    }
}
