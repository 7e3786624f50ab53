/*
 * Dispatches clicks on AboutFragment's menu rows by view id: the feedback list, the license page,
 * a contact web page, the guide screen and an update check. Ids with no branch are ignored.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.Intent;
import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.ui.feedback.FeedbackNavigator;
import com.ralsadex.fortunedrpro.welcome.ui.GuideActivity;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.mhs.phone.update.UpdateHelper;

/**
 * 菜单项点击事件
 */
class MenuClickListener implements View.OnClickListener
{
	final AboutFragment fragment;
	
	MenuClickListener( AboutFragment fragment )
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick( View v )
	{
		int tag = v.getId();
		if( tag == R.id.vMenu1 )
		{
			FeedbackNavigator.openFeedbackList( fragment );
		}
		else if( tag == R.id.vMenu3 )
		{
			PageNavigator.launchLicense( fragment );
		}
		else if( tag == R.id.vAbout2 )
		{
			DoctorNavigator.openWebView( fragment, "联系我们", "http://api.medapp.example:80/1/aboutus" );
		}
		else if( tag == R.id.vGuide )
		{
			// GuideActivity is started with the FINISH extra set to true.
			Intent it = new Intent( fragment.getActivity(), GuideActivity.class );
			it.putExtra( "FINISH", true );
			fragment.startActivity( it );
		}
		else if( tag == R.id.vCheckNew )
		{
			// The checking toast is shown before checkUpdate is called, whatever the outcome of
			// the check.
			fragment.showToast( "正在检测新版本" );
			UpdateHelper.checkUpdate( fragment.getActivity(), true, true );
		}
	}
}
