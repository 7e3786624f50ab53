/*
 * Shows recommended doctors filtered by department and city, a cumulative referral count, and an
 * ad area whose visibility depends on the user's referral review status. onCreateView binds the
 * views, onActivityCreated creates the ReferredService, and every onResume reloads the count, the
 * doctor list and the review status. Those results arrive through callbacks in this package that
 * write back into the package-private fields. The department and city buttons share one
 * PopupWindow whose string list is refilled per mode. isDeptMode records which list is showing,
 * and the two filter ids feed the next search.
 */
package com.ralsadex.fortunedrpro.referral;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.fortunedrpro.lookup.DepartmentMap;
import com.ralsadex.fortunedrpro.lookup.ProvinceMap;
import com.ralsadex.fortunedrpro.referral.service.ReferredService;
import com.ralsadex.fortunedrpro.referred.adapter.DoctorSearchAdapter;
import com.ralsadex.fortunedrpro.referred.adapter.StringListAdapter;
import com.ralsadex.fortunedrpro.user.ui.PageNavigator;
import com.ralsadex.fortunedrpro.view.sortlistview.CircleContactAdapter;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.ad.ADImageSwitcherViewer2;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐就医功能首页
 *
 */
public class ReferredDoctorFragment extends PhoneBaseFragment implements View.OnClickListener {
    /**
     * Built lazily by showDropdown and then reused; PopupTouchListener dismisses it through this
     * package-visible field.
     */
    PopupWindow popupWindow = null;
    /**
     * Set in initViews; showDropdown inflates the popup with it, so the views must be bound before
     * a dropdown opens.
     */
    private LayoutInflater inflater = null;

    private HeaderBar titleBar;                    //头部统一标题栏
    private View rootView;
    private LinearLayout searchLayout;
    private LinearLayout deptButtonLayout;         //科室布局
    private LinearLayout cityButtonLayout;          //城市布局
    private Button searchButton;               //搜索按钮
    TextView deptLabel;               //科室文本
    private LinearLayout auditLayout;
    TextView cityLabel;                  //城市文本
    ImageView deptArrow;              //科室箭头
    ImageView cityArrow;                 //城市箭头
    FrameLayout adFrame;                  //广告条
    /**
     * VisibilityCallback hides this layout and shows adFrame when the review status is 2.
     */
    LinearLayout adLayout;                  //广告条布局
    /**
     * DoctorListCallback shows this when the search fails or returns no doctors.
     */
    LinearLayout failLayout;               //数据加载失败

    private ImageView headImage;
    private RelativeLayout contentLayout;
    /**
     * Null until the first successful search, then replaced with a fresh adapter on each success.
     */
    DoctorSearchAdapter doctorAdapter;      //　专家列表适配器
    ListView doctorListView;               //专家列表
    /**
     * Both ids start empty and are sent with a "0" prefix, so the first search sends "0" for each.
     */
    String deptId = "";                    //科室ID
    String cityId = "";                    //城市ID
    /**
     * Set by showDropdown: true for the department list, false for the city list.
     */
    boolean isDeptMode = true;             //　是否是科室模式

    /**
     * The same list object is handed to popupAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    List<String> popupItems = new ArrayList<String>();
    /**
     * Created at construction, before any view exists; it receives this fragment so it can read
     * the fields above.
     */
    private AdapterView.OnItemClickListener popupItemListener = new FilterItemClickListener(this);
    private StringListAdapter popupAdapter;
    private ListView referredListView;
    private ReferredService referralService;    //　转诊接口

    /**
     * Created empty in loadUserInfo and cleared before each search. DoctorListCallback then
     * replaces it with the result, and FriendItemClickListener reads it by row position.
     */
    List<CircleDoctor> friends;          //专家对象
    private ForumService circleService;
    private DoctorProfile userInfo;      //用户基本信息
    private String doctorName;
    /**
     * Review status from identifyReferral; it stays 0 until a 200 response arrives. onClick treats
     * 1 and 3 specially, and VisibilityCallback treats 2.
     */
    int referralStatus;

    private CircleContactAdapter sortHelper;
    /**
     * Written by ReferralCountCallback.
     */
    TextView countText;



    /**
     * Views are bound before the title bar is set up because initTitleBar attaches a listener to
     * doctorListView, which initViews looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_doctor_referred, container, false);
        initViews();
        initTitleBar();   //标题栏
        return rootView;
    }

    /**
     * Looks up the child views in rootView and makes this fragment the click handler for the
     * search button, the department and city buttons and the audit layout; onClick tells them
     * apart by id.
     */
    private void initViews() {
        inflater = LayoutInflater.from(mContext);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.searchLayout);
        deptButtonLayout = (LinearLayout) rootView.findViewById(R.id.searchDept);
        cityButtonLayout = (LinearLayout) rootView.findViewById(R.id.searchCity);
        auditLayout = (LinearLayout) rootView.findViewById(R.id.laad);
        adLayout = (LinearLayout) rootView.findViewById(R.id.layoutAD);
        adFrame = (FrameLayout) rootView.findViewById(R.id.fmlayoutAD);
        failLayout = (LinearLayout) rootView.findViewById(R.id.vLoadingFail);
        deptLabel = (TextView) rootView.findViewById(R.id.textView01);
        cityLabel = (TextView) rootView.findViewById(R.id.textView02);
        countText = (TextView) rootView.findViewById(R.id.textcount);
        deptArrow = (ImageView) rootView.findViewById(R.id.im01);
        cityArrow = (ImageView) rootView.findViewById(R.id.im02);
        headImage = (ImageView) rootView.findViewById(R.id.imhead);
        doctorListView = (ListView) rootView.findViewById(R.id.doctorListView);
        searchButton = (Button) rootView.findViewById(R.id.searchBtn);
        searchButton.setOnClickListener(this);
        deptButtonLayout.setOnClickListener(this);
        cityButtonLayout.setOnClickListener(this);
        auditLayout.setOnClickListener(this);
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        // The left action finishes the activity and the right icon opens the help page, each
        // through its own listener class.
        titleBar = new HeaderBar(rootView);
        titleBar.setMiddleTextRes(R.string.circle_referral_platform);
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new BackClickListener(this));
        titleBar.setRightImageRes(R.drawable.icon_referred_right_title);
        titleBar.setRightClickListener(new RightTitleClickListener(this));
        // Row taps go to FriendItemClickListener, which indexes friends by the tapped position.
        doctorListView.setOnItemClickListener(new FriendItemClickListener(this));
    }

    /**
     * The service takes the activity, so it is created here; onResume comes later in the lifecycle
     * and depends on it in loadAllData.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        referralService = new ReferredService(getActivity());
        loadUserInfo();
    }

    /**
     * 加载用户基本信息
     */
    private void loadUserInfo() {
        // friends must exist before the first loadDoctorList, which onResume triggers and which
        // clears it.
        friends = new ArrayList<>();
        circleService = new ForumService(getActivity());
        // When the cached doctor info is missing, doctorName stays null.
        userInfo = UserInfoCache.getInstance(mContext).getDoctorInfo();
        if (userInfo != null && userInfo.doctorInfo != null) {
            doctorName = userInfo.doctorInfo.name;
        }
    }

    /**
     * Called by VisibilityCallback for review status 2. It puts a new ADImageSwitcherViewer2
     * holding one local drawable into the imageSwitcher1 container.
     */
    final void showAdBanner() {
        ADImageSwitcherViewer2 s=new ADImageSwitcherViewer2("doctor_referral");
        s.setResIds(new int[] {
                R.drawable.forum_board_title_bg02
        });

        // Any exception from the transaction is swallowed, for example a commit after the state is
        // saved, and the banner is then simply not shown.
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.imageSwitcher1, s);

            transaction.commit();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Starts three requests, and each result is handled by its own callback, which updates
     * separate views.
     */
    private void loadAllData() {
        referralService.getReferralCount(new ReferralCountCallback(this));
        loadDoctorList();
        referralService.identifyReferral(2, new VisibilityCallback(this));

    }

    /**
     * 加载推荐专家列表
     */
    final void loadDoctorList() {
        // The old adapter wraps the same list object, so clearing it and notifying empties the
        // visible rows while the search runs.
        friends.clear();
        if (doctorAdapter != null) {//清空以前专家数据
            doctorAdapter.notifyDataSetChanged();
        }

        showProgressIconFrg(getActivity(), R.id.vContenBody, false);
        // Each id is sent with a "0" prefix, so a deptId of "12" goes out as "012" and an empty id
        // as "0".
        referralService.searchReferrals("", 1, 10000, "0" + deptId, "0" + cityId, new DoctorListCallback(this));
    }

    /**
     * The department and city buttons open the shared popup in the matching mode and highlight the
     * chosen label, and the other label returns to the idle color.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchBtn:
                ReferralNavigator.openReferredSearchDoctor(getActivity());
                break;
            case R.id.searchDept:
                showDropdown(2);
                deptLabel.setTextColor(getResources().getColor(R.color.c_19b3ed));
                deptArrow.setBackgroundResource(R.drawable.icon_referred_pop_down);
                cityLabel.setTextColor(getResources().getColor(R.color.c_434343));
                cityArrow.setBackgroundResource(R.drawable.icon_referred_pop_up);
                break;
            case R.id.searchCity:
                showDropdown(1);
                cityLabel.setTextColor(getResources().getColor(R.color.c_19b3ed));
                cityArrow.setBackgroundResource(R.drawable.icon_referred_pop_down);
                deptLabel.setTextColor(getResources().getColor(R.color.c_434343));
                deptArrow.setBackgroundResource(R.drawable.icon_referred_pop_up);
                break;
            case R.id.laad:
                // Status 1 only shows a toast. Status 3 shows a toast and opens page type 2. Any
                // other status, including the initial 0, opens page type 2 directly.
                if (referralStatus == 1) {
                    ToastUtils.showLongToast(getActivity(), "转诊审核中");
                } else if (referralStatus == 3) {
                    ToastUtils.showLongToast(getActivity(), "转诊审核驳回");
                    PageNavigator.launchTypedPage(this, 2);
                } else {
                    PageNavigator.launchTypedPage(this, 2);
                }
                break;
        }
    }

    /**
     * Reloading on every resume also refreshes the screen when returning from the pages opened
     * here; loadAllData runs before super.onResume.
     */
    @Override
    public void onResume() {
        loadAllData();
        super.onResume();
    }

    /**
     * t is 1 for cities and 2 for departments. The popup and its adapter are built on the first
     * call only, and each call then refills popupItems and shows the popup below searchLayout. Any
     * other t leaves the list empty and isDeptMode unchanged.
     */
    @SuppressLint("NewApi")
    private void showDropdown(int t) {
        if (popupWindow == null) {//创建弹出菜单
            View view = inflater.inflate(R.layout.view_referred_pop_menu, null, false);
            referredListView = (ListView) view.findViewById(R.id.referredList);
            view.setOnTouchListener(new PopupTouchListener(this));   //菜单点击隐藏

            popupAdapter = new StringListAdapter(getActivity(), popupItems);
            referredListView.setAdapter(popupAdapter);
            referredListView.setOnItemClickListener(popupItemListener);

            // The last argument makes the popup focusable, and MATCH_PARENT gives it the full
            // width under its anchor.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        popupItems.clear();  //加载数据前清除原有数据

        if (t == 1) {//　城市
            isDeptMode = false;
            // The "all" entry is at index 0, so the map keys follow from index 1 in the map's
            // iteration order.
            popupItems.add("全部");
            for (String key : ProvinceMap.provinces.keySet()) {
                popupItems.add(key);
            }
        } else if (t == 2) {//科室
            isDeptMode = true;
            popupItems.add("全部科室");
            for (String key : DepartmentMap.departments.keySet()) {
                popupItems.add(key);
            }
        }

        //根据View的位置，决定在View相对下方弹出。
        popupAdapter.notifyDataSetChanged();
        // Zero offsets place the popup directly under searchLayout's bottom-left corner.
        popupWindow.showAsDropDown(searchLayout, 0, 0);

    }
}
