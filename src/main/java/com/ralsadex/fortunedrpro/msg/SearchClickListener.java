/*
 * Starts a patient search from the text in the search box when the search button is tapped.
 */
package com.ralsadex.fortunedrpro.msg;

import android.text.TextUtils;
import android.view.View;

import com.ralsadex.fortunedrpro.R;

class SearchClickListener implements View.OnClickListener {

	final PatientSearchFragment fragment;
	
	SearchClickListener(PatientSearchFragment frg) {
		fragment = frg;
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		
		if (vId == R.id.vSearch) {
			String keyword = fragment.searchInput.getText().toString();
			// An empty keyword is ignored, so no request is made and no progress dialog is shown.
			if (!TextUtils.isEmpty(keyword)) {
				fragment.searchPatients(keyword);
			}
		}
	}
}
