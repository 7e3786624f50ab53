/*
 * Shows one friend's card. onCreateView inflates the layout, creates the services and wires the
 * views; onActivityCreated then reads extras from the host activity's intent, hides the add or
 * delete rows to match them, and asks ForumService for the friend's detail, which a
 * DoctorDetailCallback receives. All four action rows share one click listener that keeps a
 * reference back to this fragment. The header's left button closes the screen through a
 * FinishClickListener. readArguments needs the rows and friendApi already set, and that holds
 * because onCreateView runs before onActivityCreated.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.http.UserService;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.mhs.phone.view.CircularImage;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

public class FriendInfoFragment extends PhoneBaseFragment {

    LoginInfo loginInfo;// 当前用户信息
    HeaderBar titleBar;

    private LinearLayout profileRow;// 查看医生信息
    private LinearLayout messageRow;// 发送信息相关
    private LinearLayout addRow;// 添加好友相关
    private LinearLayout cancelRow;// 删除好友相关

    /**
     * 用户管理类
     */
    private UserMgr userManager = null;

    private UserService requestHelper;

    /**
     * 好友相关API
     */
    ForumService friendApi;

    /**
     * 消息标识
     */
    String messageId;
    /**
     * 好友信息
     */
    String friendInfo;
    /**
     * 好友类型
     */
    private int friendType;
    private int isFriend;// 是否是好友,1，好友

    /**
     * A fresh CircleDoctor is created with each fragment instance, before any detail is loaded.
     */
    CircleDoctor friendModel = new CircleDoctor();
    TextView firstText;
    TextView secondText;// 提供的服务
    TextView thirdText;
    TextView fourthText;
    TextView fifthText;
    ImageView avatarImage;// 等级
    ImageView badgeImage;
    CircularImage avatarView;
    /**
     * 是否已经加载过数据
     */
    boolean hasLoaded = false;
    ImageLoader loader;//图片加载

    /**
     * 正在请求医生详情
     */
    boolean isRequesting = false;

    /**
     * Static, so one value is shared by every instance of this fragment rather than kept per
     * screen.
     */
    private static DoctorProfile sharedBean = null;

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new DetailClickListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.frg_user_friends_info, container, false);

        // Services are created before the views. getActivity() is non-null here because
        // onCreateView runs only while the fragment is attached.
        initServices();
        initViews(fragmentView);

        return fragmentView;
    }

    private void initServices() {
        //得到当前的用户信息
        userManager = UserMgr.getInstance(getActivity().getApplicationContext());
        requestHelper = new UserService(this.getActivity());

        friendApi = new ForumService(this.getActivity());
    }

    private void initViews(View fragmentView) {
        initTitleBar(fragmentView);
        //好友的创建时间
        firstText = (TextView) fragmentView.findViewById(R.id.TextView1);
        //提供的服务
        secondText = (TextView) fragmentView.findViewById(R.id.TextView2);
        //好友的地址
        thirdText = (TextView) fragmentView.findViewById(R.id.TextView3);
        //查看详情
        fourthText = (TextView) fragmentView.findViewById(R.id.TextView5);
        //删除
        fifthText = (TextView) fragmentView.findViewById(R.id.TextView6);
        //声望
        avatarImage = (ImageView) fragmentView.findViewById(R.id.ImageView01);
        //图片标识
        badgeImage = (ImageView) fragmentView.findViewById(R.id.ImageView02);
        //好友头像
        avatarView = (CircularImage) fragmentView.findViewById(R.id.dcImageView);

        //查看详情点击
        profileRow = (LinearLayout) fragmentView.findViewById(R.id.vd1);
        //发送信息
        messageRow = (LinearLayout) fragmentView.findViewById(R.id.vd2);
        //添加好友
        addRow = (LinearLayout) fragmentView.findViewById(R.id.addBtn);
        //删除好友
        cancelRow = (LinearLayout) fragmentView.findViewById(R.id.cancelBtn);

        //详情的点击事件
        profileRow.setOnClickListener(clickListener);
        //发送信息的点击事件
        messageRow.setOnClickListener(clickListener);
        //添加好友的点击事件
        addRow.setOnClickListener(clickListener);
        //删除好友的点击事件
        cancelRow.setOnClickListener(clickListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here rather than in onCreateView because it needs addRow, cancelRow and friendApi,
        // which onCreateView has already set.
        readArguments();
    }
  
    /**
     * 读取传递过来的参数。
     */
    private void readArguments() {
        //设置加载器
        loader = new ImageLoader();
        //读取intent设置好友信息。
        Bundle intentBundle = this.getActivity().getIntent().getExtras();
        if (intentBundle != null) {
            //用户相关信息
            friendInfo = intentBundle.getString("friend_info");
            //好友类型
            friendType = intentBundle.getInt("friend_type");
            messageId = intentBundle.getString("message_id");
            isFriend = intentBundle.getInt("is_friend");
            //如果是好友，就隐藏掉添加好友这一行
            if (isFriend == 1) {
                addRow.setVisibility(View.GONE);
            }
        }

        //如果不是个人资料标志类型
        if (friendType != 1) {
            addRow.setVisibility(View.GONE);
            cancelRow.setVisibility(View.GONE);
        }
        //加载好友信息
        loadFriendInfo();
    }

    /**
     * 初始化标题。
     */
    private void initTitleBar(View fragmentView) {
        //标题
        titleBar = new HeaderBar(fragmentView);
        titleBar.setMiddleTextRes(R.string.uc_menu_doctorinfo);
        titleBar.setRightLayoutVisible(false);
        titleBar.setLeftLayoutVisible(true);
        // Closing is delegated to FinishClickListener, which keeps a reference to this fragment.
        titleBar.setLeftClickListener(new FinishClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 读取好友名片信息
     */
    private void loadFriendInfo() {
        // friendInfo is passed as read, so it is null when the intent had no extras. The response
        // is handled by DoctorDetailCallback, not here.
        friendApi.getFriendDetail(friendInfo, new DoctorDetailCallback(this));
    }
}
