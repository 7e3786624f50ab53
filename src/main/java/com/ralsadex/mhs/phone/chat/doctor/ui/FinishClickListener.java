/*
 * Title-bar back handler for ChatFragmentV2 that finishes the hosting activity.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final ChatFragmentV2 owner;
	FinishClickListener(final ChatFragmentV2 chatFragment){
		owner = chatFragment;
	}
	
	@Override
	public void onClick(View view) {
		// getActivity() is null when the fragment is detached, so this requires an attached
		// fragment.
		owner.getActivity().finish();
	}
	
}
