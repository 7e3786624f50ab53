/*
 * Positive-button handler of the banner's verification prompt. It opens page type 0, the same
 * target as the verify button.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener
{
	final UserBannerFragment fragment;
	
	DialogOkListener( UserBannerFragment fragment )
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		PageNavigator.launchTypedPage( fragment, 0 );
	}
}
