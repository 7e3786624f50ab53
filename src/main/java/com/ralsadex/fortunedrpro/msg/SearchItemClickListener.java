/*
 * Opens the consultation list for the tapped search result. It takes the user at that position in
 * the fragment's results list and passes on the user's id and nickname. The page mode is 0 when
 * the fragment's type is 0 and 1 for any other type; a type of 2, for example, is passed on as 1.
 */
package com.ralsadex.fortunedrpro.msg;

import android.view.View;
import android.widget.AdapterView;

import com.jalroza.consultantionsdk.model.ImConsultation;

class SearchItemClickListener implements AdapterView.OnItemClickListener
{
	final PatientSearchFragment fragment;
	
	SearchItemClickListener(PatientSearchFragment frg) {
		fragment = frg;
	}
	
	@Override
	public void onItemClick( AdapterView< ? > parent, View view, int position, long id )
	{
		ImConsultation session = fragment.results.get(position);
		if (fragment.type == 0) {
    		MsgNavigator.openPatientSelect(fragment, 0, session.userId, session.nickName);
    	} else {
    		MsgNavigator.openPatientSelect(fragment, 1, session.userId, session.nickName);
    	}
	}
}
