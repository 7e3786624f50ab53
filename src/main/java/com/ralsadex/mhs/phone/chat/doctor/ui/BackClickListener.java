/*
 * Click handler that closes the activity hosting the given fragment.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final CaseFileDetailFragment owner;
	BackClickListener(final CaseFileDetailFragment frg){
		owner = frg;
	}
	
	@Override
	public void onClick(View view) {
		// getActivity() returns null once the fragment is detached, so the fragment must still be
		// attached when this runs.
		owner.getActivity().finish();
	}
	
}
