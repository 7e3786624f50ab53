/*
 * Takes the name typed into the add-group dialog and asks the fragment's ContactsApi to create a
 * group of the fragment's current type. GroupAddHandler receives the result.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import com.ralsadex.mhs.phone.PhoneBaseFragment;

class AddGroupInputHandler implements PhoneBaseFragment.TextResultListener{
	final AddGroupClickListener clickListener;
	AddGroupInputHandler(AddGroupClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	@Override
	public void onTextEntered(String name) {
		this.clickListener.fragment.manager.createGroup(
				this.clickListener.fragment.type, name,
				1,
				new GroupAddHandler(this));
	}
}
