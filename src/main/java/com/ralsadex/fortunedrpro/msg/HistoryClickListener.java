/*
 * Opens the mass-send history page when the title bar's right button on MassMsgFragment is tapped.
 */
package com.ralsadex.fortunedrpro.msg;

import android.view.View;

class HistoryClickListener implements View.OnClickListener
{
	final MassMsgFragment fragment;
	
	HistoryClickListener(MassMsgFragment frg) {
		fragment = frg;
	}
	
	@Override
	public void onClick( View v )
	{
		MsgNavigator.openMassHistory(fragment);
	}
}
