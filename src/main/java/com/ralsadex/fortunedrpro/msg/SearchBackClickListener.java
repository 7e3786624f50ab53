/*
 * Closes the search activity when the title bar's back button on PatientSearchFragment is tapped.
 */
package com.ralsadex.fortunedrpro.msg;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener
{
	final PatientSearchFragment fragment;
	
	SearchBackClickListener(PatientSearchFragment frg) {
		fragment = frg;
	}
	
	@Override
	public void onClick( View v )
	{
		fragment.getActivity().finish();
	}
}
