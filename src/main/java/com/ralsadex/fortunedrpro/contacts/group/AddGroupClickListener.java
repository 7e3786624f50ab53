/*
 * Handles a tap on the title bar's add button by opening the fragment's one-line text dialog.
 * Whatever the user types goes to AddGroupInputHandler, which creates the new group.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.view.View;

import com.ralsadex.fortunedrpro.R;

class AddGroupClickListener implements View.OnClickListener{
	final ContactGroupFragment fragment;
	AddGroupClickListener(ContactGroupFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		String title = fragment.getString(R.string.contact_add_group);
		String hint = fragment.getString(R.string.contact_add_group_new);
		this.fragment.showGetSingleLineTextDialog(title, hint, "", new AddGroupInputHandler(this) );
	}
}
