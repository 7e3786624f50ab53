/*
 * Closes the hosting activity when the mass-message screen's back button is tapped.
 */
package com.ralsadex.fortunedrpro.msg;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
	final MassMsgFragment fragment;
	
	FinishClickListener(MassMsgFragment frg) {
		fragment = frg;
	}
	
	@Override
	public void onClick( View v )
	{
		fragment.getActivity().finish();
	}
}
