/*
 * Listens for token, login and logout completion events on behalf of UserBannerFragment. Each
 * event makes the banner re-read the login state, so it switches between the anonymous layout and
 * the profile layout.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.user.v2.mgr.UserEventReceiverBase;

class BannerUserReceiver extends UserEventReceiverBase
{
	final UserBannerFragment fragment;

	BannerUserReceiver(UserBannerFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	protected void onTokenEnd( Context context, Intent intent )
	{
		fragment.refreshLoginState();
	}

	@Override
	protected void onLogoutEnd( Context context, Intent intent )
	{
		fragment.refreshLoginState();
	}

	@Override
	protected void onLoginEnd( Context context, Intent intent )
	{
		fragment.refreshLoginState();
	}
}
