/*
 * Closes the hosting activity when the title bar's left button is tapped, and this fragment closes
 * with it.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.view.View;

class BackClickListener implements View.OnClickListener{
	final ContactGroupFragment fragment;
	BackClickListener(ContactGroupFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		this.fragment.getActivity().finish();
	}
}
