/*
 * Dispatches clicks on the user-center entries by view id. Every entry except About and the
 * login/logout button first passes LoginChecker.checkLogin. The QR-code and consultation-service
 * entries also need a verified profile (status 2). Any id with no branch, which among the views
 * bound in UserCenterFragment is the logout button, calls PageNavigator.launchDefaultPage when
 * notLoggedIn is set and otherwise logs out with LogoutCallback.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.visit.calendar.ui.CalendarNavigator;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.user.v2.mgr.UserMgr;

/**
 * 个人中心点击事件
 */
class UserCenterClickListener implements View.OnClickListener
{
	final UserCenterFragment fragment;
	
	UserCenterClickListener( UserCenterFragment fragment )
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick( View v )
	{
		int tag = v.getId();
		if( tag == R.id.vDoctorInfo )
		{// 基本信息
			if( LoginChecker.checkLogin( fragment, true ) )
			{
				PageNavigator.launchSecondPage( fragment );
			}
		}
		else if( tag == R.id.vQrcode )
		{
			if( LoginChecker.checkLogin( fragment, true ) )
			{
				// The check uses the static lastDoctorBean from the last status query, not
				// UserInfoCache, so it reflects whatever loadAuthStatus last stored.
				if( UserCenterFragment.lastDoctorBean != null && UserCenterFragment.lastDoctorBean.status == 2
						&& UserCenterFragment.lastDoctorBean.doctorInfo != null )
				{
					PageNavigator.launchQrPage( fragment, UserCenterFragment.lastDoctorBean, null, 1 );
				}
				else
				{
					fragment.showToast( "您还未认证" );
				}
			}
		}
		
		else if( tag == R.id.vFavorites )
		{// 收藏
			if( LoginChecker.checkLogin( fragment, true ) )
			{
				PageNavigator.launchFavorites( fragment.getActivity() );
			}
		}
		else if( tag == R.id.vEarning )
		{// 收益
			if( LoginChecker.checkLogin( fragment, true ) )
			{
				PageNavigator.launchFifthPage( fragment );
			}
		}
		else if( tag == R.id.vDiagRecs )
		{// 问诊记录
			if( LoginChecker.checkLogin( fragment, true ) )
			{
				DoctorNavigator.startClinicRecordList( fragment.getActivity() );
			}
		}
		else if( tag == R.id.vDiagSchdule )
		{// 门诊日程
			if( LoginChecker.checkLogin( fragment, true ) )
			{
				CalendarNavigator.openCalendar( fragment.mContext );
			}
		}
		else if( tag == R.id.vDiagService )
		{// 问诊服务
			if( LoginChecker.checkLogin( fragment, true ) )
			{
				DoctorProfile profile = UserInfoCache.getInstance( fragment.mContext ).getDoctorInfo();
				// Unlike the QR entry, a missing or unverified profile makes this click do
				// nothing, with no toast.
				if( profile != null && profile.status != null && profile.status == 2 )
				{
					PageNavigator.launchServiceSetting( fragment );
				}
			}
		}
		else if( tag == R.id.vSetting )
		{// 设置
			if( LoginChecker.checkLogin( fragment, true ) )
			{
				PageNavigator.launchUserSettings( fragment );
			}
		}
		else if( tag == R.id.vPrizes )
		{// 活动
			if( LoginChecker.checkLogin( fragment, true ) )
			{
				// Login info is re-read on each click, and its userId is appended to activityUrl,
				// so the query ends with the current user's id.
				fragment.loginInfo = UserMgr.getInstance( fragment.mContext ).getLoginInfo();
				DoctorNavigator.openWebView( fragment, "活动奖品", fragment.activityUrl + fragment.loginInfo.userId );
			}
		}
		else if( tag == R.id.vAbout )
		{// 关于
			PageNavigator.launchAbout( fragment );
		}
		else
		{// 登录 / 退出按钮
			// notLoggedIn is maintained by refreshLoginButton, which runs on each resume and after
			// login, logout and token events.
			if( fragment.notLoggedIn )
			{
				PageNavigator.launchDefaultPage( fragment );
			}
			else
			{
				fragment.userMgr.logout( new LogoutCallback( this ) );
			}
		}
	}
}
