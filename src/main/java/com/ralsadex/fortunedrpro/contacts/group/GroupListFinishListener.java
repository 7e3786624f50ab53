/*
 * Back-button handler for GroupListFragment's header that finishes the hosting activity on any
 * click.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.view.View;

class GroupListFinishListener implements View.OnClickListener {
    final GroupListFragment owner;

    GroupListFinishListener(GroupListFragment owner) {
        this.owner = owner;
    }

    @Override
	public void onClick(View v) {
        owner.getActivity().finish();
	}
}
