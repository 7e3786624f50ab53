/*
 * Receives the profile that UserInfoCache fetches for the banner and passes it to
 * UserBannerFragment.updateView, which also handles null.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

class BannerInfoCallback implements UserInfoCache.DoctorInfoCallback
{
	final UserBannerFragment fragment;
	
	BannerInfoCallback( UserBannerFragment fragment )
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onDoctorInfo( DoctorProfile profile )
	{
		fragment.updateView( profile );
	}
}
