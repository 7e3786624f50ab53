/*
 * Runs after logout completes, whatever the status code, and refreshes the user center's login
 * button text and verification label.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.user.v2.mgr.ResultCallback;

class LogoutCallback implements ResultCallback
{
	final UserCenterClickListener listener;
	
	LogoutCallback( UserCenterClickListener listener )
	{
		this.listener = listener;
	}
	
	@Override
	public void onResult( int statusCode )
	{
		listener.fragment.refreshLoginButton();
		listener.fragment.loadAuthStatus();
	}
}
