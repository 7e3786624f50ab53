/*
 * Title-bar right-side click handler that opens ChatFragmentV2's member popup, which is built on
 * first use.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class PopMenuClickListener implements View.OnClickListener{
	final ChatFragmentV2 owner;
	PopMenuClickListener(final ChatFragmentV2 chatFragment){
		owner = chatFragment;
	}
	@Override
	public void onClick(View v) {
		owner.showPopMenu();
	}
	
}
