/*
 * Back-button handler for PersonInfoFragment's header that finishes the hosting activity on any
 * click.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PersonInfoFragment owner;

    FinishClickListener(PersonInfoFragment owner) {
        this.owner = owner;
    }

    @Override
	public void onClick(View v) {
        owner.getActivity().finish();
	}
}
