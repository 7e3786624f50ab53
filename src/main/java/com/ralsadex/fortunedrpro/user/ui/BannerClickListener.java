/*
 * Routes clicks on the banner's verify button, score area, add-patient view and add-doctor view to
 * their pages. Every branch except the verify button first passes LoginChecker.checkLogin.
 * Add-patient also needs a cached, verified profile.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.circle.ui.CircleNavigator;
import com.ralsadex.fortunedrpro.main.ui.Navigator;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

class BannerClickListener implements View.OnClickListener
{
	final UserBannerFragment fragment;
	
	BannerClickListener( UserBannerFragment fragment )
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick( View v )
	{
		int tag = v.getId();
		// Verification opens page type 0 directly, with no login check.
		if( tag == R.id.vVerifyBtn )
		{// 立即认证
			PageNavigator.launchTypedPage( fragment, 0 );
		}
		else if( tag == R.id.vScoreLayout )
		{
			if( LoginChecker.checkLogin( fragment, true ) )
			{
				Navigator.openEvaluationList( fragment );
			}
		}
		else if( tag == R.id.vAddPatient )
		{
			// The cached profile is read before the login check, so it is whatever UserInfoCache
			// held at click time, null included.
			final DoctorProfile profile = UserInfoCache.getInstance( fragment.mContext ).getDoctorInfo();// 获取用户信息
			
			if( LoginChecker.checkLogin( fragment, true ) )
			{
				// Only a profile with status 2 and doctor info opens the QR page. A null,
				// unverified or incomplete profile gets the not-verified toast instead.
				if( profile != null && profile.status != null && profile.status == 2 && profile.doctorInfo != null )
				{
					PageNavigator.launchQrPage( fragment, profile, null, 1 );
				}
				else
				{
					fragment.showToast( "您还未认证" );
				}
			}
		}
		else if( tag == R.id.vAddDoctor )
		{
			if( LoginChecker.checkLogin( fragment, true ) )
			{
				CircleNavigator.startRoomSetting( fragment.getActivity() );
			}
		}
	}
}
