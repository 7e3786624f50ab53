/*
 * Shows the doctor-circle home screen: recent chat sessions built from the local IM store,
 * shortcut tabs, a banner and an add-menu popup. Each onResume calls loadUserInfo for profile
 * fields and the friend count, then loadSessions to rebuild sessionList from the latest stored
 * messages. An IM broadcast receiver reruns loadSessions whenever a chat message arrives.
 * sessionList, listAdapter, popupMenu and memberCountView are package-visible so the separate
 * listener classes can read and update them. onActivityCreated must run before onResume because it
 * creates circleManager, which loadUserInfo uses.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalroza.im.database.ImDao;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.messaging.model.SessionMessage;
import com.jalroza.messaging.model.GroupInfo;
import com.jalroza.messaging.model.MemberInfo;
import com.jalroza.messaging.model.SessionInfo;
import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.circle.adapter.DoctorMsgAdapter;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.fortunedrpro.doctorforum.ForumNavigator;
import com.ralsadex.fortunedrpro.msg.room.Room;
import com.ralsadex.fortunedrpro.referral.ReferralNavigator;
import com.ralsadex.fortunedrpro.same.ActivityLauncher;
import com.ralsadex.fortunedrpro.user.ui.LoginChecker;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.ad.ADImageSwitcherViewer;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.ui.ShareFragment;
import com.ralsadex.mhs.phone.view.RefreshListViewV2;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CircleDoctorFragment extends PhoneBaseFragment implements View.OnClickListener {
    
    private SessionInfo currentChat;
    
    private TextView firstTab;
    private TextView secondTab;
    private TextView thirdTab;
    private TextView fourthTab;
    private TextView fifthTab;
    private Button searchButton;
    private Button leftButton;
    private Button rightButton;
    
    private RelativeLayout headerLayout;
    private int pendingCount;
    
    private HeaderBar titleBar;
    
    /**
     * Rows shown by listAdapter. The item listeners index this list at list position minus one,
     * and the member-loader callbacks write into its entries in place.
     */
    List<SessionInfo> sessionList = new ArrayList<SessionInfo>();
    
    private RefreshListViewV2 doctorList;
    
    DoctorMsgAdapter listAdapter;
    
    private LoginInfo loginInfo;
    private List<SessionMessage> messageList = new ArrayList<SessionMessage>();
    
    private boolean dataLoaded = false;
    
    private ForumService circleManager;
    
    private DoctorProfile userInfo;
    
    private String doctorName;
    
    private LayoutInflater inflater;
    
    private String hospital;
    
    private String jobTitle;
    
    private String inviteCode;
    
    private String dept;
    
    private String doctorId;
    
    private Room currentRoom;
    
    private IMMessageReceiver receiver;
    
    /**
     * Created on the first showAddMenu call and reused for later calls.
     */
    PopupWindow popupMenu = null;
    
    private View rootView;
    
    private static final String INVITE_URL_PREFIX = "http://api.app.example:80/1/friend/invite?inviteCode=";
    
    /**
     * Filled by MemberCountListener with the friend count.
     */
    TextView memberCountView;
    
    private ADImageSwitcherViewer bannerViewer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_doctor_circle_mian, container, false);
        initViews();
        initListeners();
        
        // If the view is recreated while this fragment still holds a receiver, the old receiver is
        // unregistered first so that only one stays registered.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new IMMessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The action and permission names are built from the package prefix. Senders without that
        // permission cannot deliver to this receiver, and priority 1001 places it ahead of
        // lower-priority receivers for ordered broadcasts.
        filter.addAction(IntentActions.withPackagePrefix(mContext, ".chat.initiator.action.IM_NEWS_RECIVE"));
        filter.setPriority(1001);
        getActivity().registerReceiver(receiver, filter, IntentActions.withPackagePrefix(mContext, ".permission.IM_NEWS"), null);

        return rootView;
    }
    
    private void initViews()
    {
        firstTab = (TextView) rootView.findViewById(R.id.textView1);
        secondTab = (TextView) rootView.findViewById(R.id.textView2);
        thirdTab = (TextView) rootView.findViewById(R.id.textView3);
        fourthTab = (TextView) rootView.findViewById(R.id.textView4);
        fifthTab = (TextView) rootView.findViewById(R.id.textView5);
        searchButton = (Button) rootView.findViewById(R.id.searchBtn);
        leftButton = (Button) rootView.findViewById(R.id.button1);
        rightButton = (Button) rootView.findViewById(R.id.button2);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.relayout0);
        // The adapter wraps sessionList itself, so loadSessions changes that list and calls
        // notifyDataSetChanged rather than replacing the list.
        listAdapter = new DoctorMsgAdapter(getActivity(), sessionList);
        doctorList = (RefreshListViewV2) rootView.findViewById(R.id.doctorListView);
        doctorList.setAdapter(listAdapter);
        memberCountView = (TextView) rootView.findViewById(R.id.textView10);
        
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        fourthTab.setOnClickListener(this);
        fifthTab.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        
        bannerViewer = (ADImageSwitcherViewer) rootView.findViewById(R.id.imageSwitcher1);
        bannerViewer.setBannerTag("doctor_group");
        bannerViewer.setADDefaultRes(new int[] { R.drawable.forum_board_title_bg02});
    }
    
    private void initListeners()
    {
        // The back button is hidden. The right button goes through AddMenuClickListener, which
        // checks login before showing the popup.
        titleBar = new HeaderBar(rootView);
        titleBar.setMiddleTextRes(R.string.circle_doctor_title);
        titleBar.setLeftLayoutVisible(false);
        titleBar.setRightImageRes(R.drawable.icon_add_dc_friends);
        titleBar.setRightClickListener(new AddMenuClickListener(this));
        
        // Kept for showAddMenu, which inflates the popup layout with it.
        inflater = LayoutInflater.from(mContext);
        
        doctorList.setOnItemClickListener(new DoctorItemClickListener(this));
        doctorList.setOnItemLongClickListener(new DoctorItemLongClickListener(this));

    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadUserInfo runs from onResume and needs circleManager, and the fragment lifecycle runs
        // this method first.
        circleManager = new ForumService(getActivity());
        loginInfo = UserMgr.getInstance(getActivity()).getLoginInfo();
    }
   
    private void loadUserInfo()
    {
        // The room-info result goes to a listener that ignores it. The friend count goes to
        // MemberCountListener, which shows it in memberCountView.
        UserInfoCache.getInstance(mContext).requestRoomInfo(new EmptyRoomListener(this));
        circleManager.getFriendCount(new MemberCountListener(this));
        
        // These fields feed the share case in onClick. If the profile or its doctorInfo is
        // missing, they keep their previous values (null on the first run), and the share text
        // then contains "null".
        userInfo = UserInfoCache.getInstance(mContext).getDoctorInfo();
        if(userInfo != null && userInfo.doctorInfo != null)
        {
            doctorName = userInfo.doctorInfo.name;
            hospital = userInfo.doctorInfo.hospital;
            jobTitle = userInfo.doctorInfo.jobTitle;
            dept = userInfo.doctorInfo.dept;
            // Example: userId 1234 yields inviteCode "1234", which is appended to
            // INVITE_URL_PREFIX when sharing.
            inviteCode = "" + userInfo.doctorInfo.userId;
            doctorId = "" + userInfo.doctorInfo.id;
            
        }
        if(userInfo != null && userInfo.status ==2)
        {
            if(userInfo != null && userInfo.doctorInfo != null)
            {
            }
        }
        
    }
    
    private void loadSessions()
    {
        // The list is cleared and refreshed first so stale rows vanish; when no messages are
        // found, the list stays empty.
        sessionList.clear();
        listAdapter.notifyDataSetChanged();
        
        // Relies on getLoginInfo returning a login object, because its voipId selects whose latest
        // messages are read.
        loginInfo =UserMgr.getInstance(getActivity()).getLoginInfo();
        messageList = ImDao.closeDatabase().getLatestMessages(loginInfo.voipId);
        
        if(messageList != null && messageList.size() > 0)
        {
            // Walks backwards so that messageList.remove(i) only shifts entries already visited.
            // For example, with three messages, removing index 2 leaves indexes 0 and 1 in place.
            // sessionList is filled in reverse of messageList order before the sort.
            for(int i = messageList.size() - 1; i >= 0; i--)
            {
                SessionMessage lastMessage = new SessionMessage();
                SessionInfo sessionInfo = new SessionInfo();
                lastMessage = messageList.get(i);
                // Messages with a positive numeric consulId are dropped and never reach
                // sessionList. An empty consulId, or a value of zero, keeps the message.
                if (!TextUtils.isEmpty(lastMessage.consulId)) {
	                if (Long.parseLong(lastMessage.consulId) > 0) {
	                	messageList.remove(i);
	                	continue;
	                }
                }
                sessionInfo.recentMessage = lastMessage.msg;
                sessionInfo.recentMessageTime = lastMessage.time;
                sessionInfo.sessionId = lastMessage.sessionID;
                sessionInfo.type = lastMessage.msgType;
                // isRead takes the message's count field as stored.
                sessionInfo.isRead = lastMessage.count;
                
                if(lastMessage.sessionID.contains("g"))//判断是群还是联系人
                {
                    // A group session takes its name and members from the stored group. When no
                    // group is stored, MemberLoader fills the same SessionInfo through
                    // SessionInfoListener, which also refreshes the adapter.
                    GroupInfo groupInfo = ImDao.closeDatabase().getGroup(lastMessage.sessionID);
                    if(groupInfo != null)
                    {
                        sessionInfo.name = groupInfo.name;
                        sessionInfo.memberVoList = groupInfo.memberVoList;
                    }else
                    {
                        new MemberLoader().loadMembers(sessionInfo, new SessionInfoListener(this));
                    }
                    
                }else
                {
                    // A contact session looks up the member using the session id as a voip id.
                    // When no member is stored, MemberLoader2 fills the fields through
                    // ContactInfoListener.
                    MemberInfo info = ImDao.closeDatabase().getMemberByVoip(lastMessage.sessionID);
                    if(info != null)
                    {
                        sessionInfo.name = info.name;
                        sessionInfo.headPortrait = info.headPortrait;
                        sessionInfo.voipId = info.voipId;
                        sessionInfo.hospitalName = info.hospitalName;
                        sessionInfo.deptName = info.deptName;
                        sessionInfo.friendUserId = info.userId+"";
                    }else
                    {
                        new MemberLoader2().loadMembers(sessionInfo, new ContactInfoListener(this));
                    }
                }
                // The entry is added whether or not its name was resolved here; the loader
                // callbacks above write into this same object.
                sessionList.add(sessionInfo);
            }
            listAdapter.notifyDataSetChanged();
            if(sessionList != null && sessionList.size() > 0)
            {
                // Ordering follows SessionInfo's own compareTo. The list view is made visible only
                // when at least one session remains.
                Collections.sort(sessionList);
                doctorList.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // Every case except textView5 and the two popup items first passes
        // LoginChecker.checkLogin. The popup items are reachable only after AddMenuClickListener
        // has already checked login.
        switch (v.getId()) {
            case R.id.textView1:
                if(LoginChecker.checkLogin(this, true)){
	                CircleNavigator.startGroupInvite(getActivity());
                }
                break;
            case R.id.textView4:
            	if(LoginChecker.checkLogin(this, true)){
	                ReferralNavigator.openReferredDoctor(getActivity());
            	}
                break;	
            case R.id.textView2:
                if(LoginChecker.checkLogin(this, true)){
            		ActivityLauncher.startSameFragment(this);
            	}
                break;
            case R.id.textView3:
            	if(LoginChecker.checkLogin(this, true)){
		            // The share text is built from the cached profile fields. For example,
		            // hospital "A", dept "B" and jobTitle "C" give the description "A B C".
		            ShareFragment.showShareUrl(getActivity(), R.id.circleFriendsBody,//FrameLayout id
		                            R.drawable.app_icon,       //share icon 
		                            doctorName,               //share title
		                            hospital + " " + dept + " " + jobTitle, //share description
		                            INVITE_URL_PREFIX + inviteCode,
		                        		//share url
		                            "");                       //share imgUrl
		            ShareFragment.setStatInfo(bctag, StatIds.Modules.communityTab);
            	}
                break;
            case R.id.textView5:
                ForumNavigator.openForumList(getActivity());
                break;
            case R.id.searchBtn:
            	if (LoginChecker.checkLogin(this, true)) {
                    CircleNavigator.startContactSearch(getActivity());
            	}
                break;
            case R.id.relayout0:
            	if (LoginChecker.checkLogin(this, true)) {
                    CircleNavigator.startFriendList(getActivity());
            	}
                break;
            case R.id.vAddPatient://添加病人
                CircleNavigator.startRoomSetting(getActivity());
                break;
            case R.id.vAddDoctor://添加医生
                CircleNavigator.startAddGroupMember(getActivity());
                break;
            
            default:
                break;
        }
    }
    
    
    
    @Override
    public void onResume() {
        super.onResume();
        // Login info, profile and sessions are re-read on every resume, so changes made on other
        // screens appear when the user returns here.
        loginInfo = UserMgr.getInstance(getActivity()).getLoginInfo();
        loadUserInfo();
        loadSessions();
        // Autoplay starts here and stops in onPause, so the banner only cycles while the fragment
        // is resumed.
        bannerViewer.startAutoPlay();
        
    }
    
    @Override
    public void onPause() {
    	bannerViewer.stopAutoPlay();
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView. The field is set to null so the same
        // receiver is not unregistered twice.
        if(receiver != null)
        {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }
    
    /**
     * Reloads the whole session list whenever an intent carries a ChatMessage under the
     * "IMChatMessageDetailV2" extra; other intents are ignored.
     */
    private class IMMessageReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null)
            {
                ChatMessage message = (ChatMessage) intent.getSerializableExtra("IMChatMessageDetailV2");
                if(message != null)
                {
                    loadSessions();
                }
            }
        }
    }
    /**
     * On the first call this builds the popup: touches on its content dismiss it, and its two
     * items route to this fragment's onClick. The last constructor argument makes the popup
     * focusable. Every call shows it as a drop-down from the header's right layout, aligned to the
     * end edge.
     */
    @SuppressLint("NewApi") final void showAddMenu() {
        if (popupMenu == null) {
            View contentView = inflater.inflate(R.layout.view_circle_pop_menu, null, false);
            contentView.setOnTouchListener(new PopupDismissListener(this));
            contentView.findViewById(R.id.vAddPatient).setOnClickListener(this);
            contentView.findViewById(R.id.vAddDoctor).setOnClickListener(this);
            popupMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        popupMenu.showAsDropDown(titleBar.getRightLayout(), 0, 0, Gravity.TOP | Gravity.END);

    }
}
