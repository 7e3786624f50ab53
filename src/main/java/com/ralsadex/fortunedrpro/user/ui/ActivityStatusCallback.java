/*
 * Turns the result of a doctor-profile query into the verification label on UserCenterFragment and
 * stores the profile in the static lastDoctorBean, which the QR-code click reads later. The
 * profile is stored before the status code is checked, so a failed query also overwrites it.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;

/**
 * 显示认证状态
 */
class ActivityStatusCallback implements UserServiceAddons.DoctorProfileCallback
{
	final UserCenterFragment fragment;
	
	ActivityStatusCallback( UserCenterFragment fragment )
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onResult( Integer statusCode, DoctorProfile info )
	{
		UserCenterFragment.lastDoctorBean = info;
		// On 200, status 0 shows not verified, 1 under review and 3 not approved, while 2 and any
		// other value clear the label. A 401 leaves the label as it was, and any other non-200
		// code clears it.
		if( statusCode == 200 )
		{// 成功返回数据
			if( info != null && info.status != null )
			{
				if( info.status == 0 )
				{
					fragment.statusText.setText( "未认证" );
				}
				else if( info.status == 1 )
				{
					fragment.statusText.setText( "审核中" );
				}
				else if( info.status == 2 )
				{
					fragment.statusText.setText( "" );
				}
				else if( info.status == 3 )
				{
					fragment.statusText.setText( "审核不通过" );
				}
				else
				{
					fragment.statusText.setText( "" );
				}
			}
			else
			{
				fragment.statusText.setText( "" );
			}
		}
		else if( statusCode != 401 )
		{
			fragment.statusText.setText( "" );
		}
		
	}
}
