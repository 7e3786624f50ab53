/*
 * Builds the user-center menu, binds every entry to one UserCenterClickListener and keeps the
 * login/logout button text and the verification label up to date. refreshLoginButton sets the
 * button text and the notLoggedIn flag that clicks read. loadAuthStatus queries the profile
 * through UserServiceAddons, and ActivityStatusCallback fills statusText and the static
 * lastDoctorBean. Both run on resume, on login and token events from UserCenterReceiver, after a
 * delayed logout event and from LogoutCallback.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserEventReceiverBase;
import com.ralsadex.user.v2.mgr.UserMgr;

/**
 * 个人中心
 */
public class UserCenterFragment extends PhoneBaseFragment
{
	
	/**
	 * Set in initManagers from the application context. refreshLoginButton and the logout click
	 * both use it, so onCreateView must have run first.
	 */
	UserMgr userMgr = null;
	private UserServiceAddons activityApi;
	
	/**
	 * Static, so all instances share it and it outlives this fragment. The QR click reads whatever
	 * the last query stored, including null.
	 */
	static DoctorProfile lastDoctorBean = null;
	/** 基本信息 **/
	private View doctorInfoView; // 基本信息
	TextView statusText; // 认证状态
	private View favoritesView; // 我的收藏
	private View earningView; // 我的收益
	private View diagServiceView; // 问诊服务
	private View diagScheduleView; // 门诊日程
	private View diagRecsView; // 门诊记录
	private View settingView; // 设置
	private View aboutView; // 关于
	private View prizesView; // 活动奖品
	private Button logoutButton; // 登录 / 退出
	private View qrcodeView;
	/**
	 * The prizes click appends the logged-in userId to this prefix.
	 */
	String activityUrl = "http://api.medapp.example:80/1/activity/list?userId=";
	LoginInfo loginInfo;
	/**
	 * True when the last refreshLoginButton found no login info, a logged-out state or the guest
	 * account. It stays false until the first refresh.
	 */
	boolean notLoggedIn = false;
	
	//
	// Listeners
	//
	private View.OnClickListener clickListener = new UserCenterClickListener( this );
	
	//
	// Events, Handlers
	//
	private UserEventReceiverBase userReceiver = new UserCenterReceiver( this );
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.frg_user_center, container, false );
		
		// initManagers must run before bindViews: it creates userMgr and activityApi and registers
		// the receiver whose events call refreshLoginButton and loadAuthStatus.
		initManagers();
		bindViews( view );
		
		return view;
	}
	
	private void initManagers()
	{
		userMgr = UserMgr.getInstance( getActivity().getApplicationContext() );
		activityApi = new UserServiceAddons();
		
		// register receiver
		userReceiver.registerReceivers( getActivity() );
	}
	
	@Override
	public void onDestroy()
	{
		// unregister receiver
		userReceiver.unregisterReceivers( getActivity() );
		
		super.onDestroy();
	}
	
	private void bindViews( View rootView )
	{
		setupTitleBar( rootView );
		
		/** 基本信息 **/
		doctorInfoView = rootView.findViewById( R.id.vDoctorInfo );
		doctorInfoView.setOnClickListener( clickListener );
		statusText = (TextView)rootView.findViewById( R.id.vStatus ); // 认证状态
		
		qrcodeView = rootView.findViewById( R.id.vQrcode );
		qrcodeView.setOnClickListener( clickListener );
		
		/** 我的 **/
		favoritesView = rootView.findViewById( R.id.vFavorites );
		favoritesView.setOnClickListener( clickListener );
		earningView = rootView.findViewById( R.id.vEarning );
		earningView.setOnClickListener( clickListener );
		diagServiceView = rootView.findViewById( R.id.vDiagService );
		diagServiceView.setOnClickListener( clickListener );
		diagScheduleView = rootView.findViewById( R.id.vDiagSchdule );
		diagScheduleView.setOnClickListener( clickListener );
		diagRecsView = rootView.findViewById( R.id.vDiagRecs );
		diagRecsView.setOnClickListener( clickListener );
		settingView = rootView.findViewById( R.id.vSetting );
		settingView.setOnClickListener( clickListener );
		aboutView = rootView.findViewById( R.id.vAbout );
		aboutView.setOnClickListener( clickListener );
		logoutButton = (Button)rootView.findViewById( R.id.vLogoutBtn );
		logoutButton.setOnClickListener( clickListener );
		/** 活动奖品 **/
		prizesView = rootView.findViewById( R.id.vPrizes );
		prizesView.setOnClickListener( clickListener );
	}
	
	private void setupTitleBar( View rootView )
	{
		HeaderBar headerBar = new HeaderBar( rootView );
		headerBar.setMiddleTextRes( R.string.user_center_title );
		
		// The title bar shows only the centred title; both side areas are hidden.
		headerBar.setLeftLayoutVisible( false );
		headerBar.setRightLayoutVisible( false );
	}
	
	/*
	 * 更新按钮文字
	 */
	final void refreshLoginButton()
	{
		LoginInfo info = userMgr.getLoginInfo();
		// Uses the same anonymous test as UserBannerFragment: null info, logged out, or the guest
		// account.
		if( info == null || !info.loggedIn || info.account.equals( LoginInfo.GUEST_ACCOUNT ) )
		{
			notLoggedIn = true;
			logoutButton.setText( R.string.uc_login_btn );
		}
		else
		{
			notLoggedIn = false;
			logoutButton.setText( R.string.uc_logout_btn );
		}
	}
	
	@Override
	public void onResume()
	{
		// Both refreshes run before super.onResume each time, so the status query is sent again
		// whenever the page is shown.
		refreshLoginButton();
		loadAuthStatus();
		super.onResume();
	}
	
	/*
	 * 获取用户认证状态
	 */
	final void loadAuthStatus()
	{
		// Each call sends a new query with its own callback. The label keeps whichever result
		// calls setText last.
		activityApi.queryUserInfo( new ActivityStatusCallback( this ) );
	}
}
