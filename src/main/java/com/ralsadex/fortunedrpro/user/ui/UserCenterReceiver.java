/*
 * Reacts to login-state events for UserCenterFragment. Token and login events refresh the button
 * and the status at once. A logout event posts the same refresh through RefreshRunnable after 500
 * ms.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ralsadex.user.v2.mgr.UserEventReceiverBase;

class UserCenterReceiver extends UserEventReceiverBase
{
	final UserCenterFragment fragment;

	UserCenterReceiver(UserCenterFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	protected void onTokenEnd( Context context, Intent intent )
	{
		fragment.refreshLoginButton();
		fragment.loadAuthStatus();
	}

	@Override
	protected void onLogoutEnd( Context context, Intent intent )
	{
		// new Handler() binds to the calling thread's looper, so the delayed refresh runs on the
		// thread that delivered the logout event.
		new Handler().postDelayed( new RefreshRunnable( this ), 500 );
	}

	@Override
	protected void onLoginEnd( Context context, Intent intent )
	{
		fragment.refreshLoginButton();
		fragment.loadAuthStatus();
	}
}
