/*
 * Appends a new follow-up item to the edit screen's shared item list when the add row is tapped,
 * then redraws the list.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;

class AddItemClickListener implements android.view.View.OnClickListener {

	AddItemClickListener(EditTemplateFragment fragment) {
		this.fragment = fragment;
	}

	final EditTemplateFragment fragment;

	@Override
	public void onClick(View v) {
		FollowUpItem item = new FollowUpItem();
		// Every new row starts with these fixed interval values.
		item.intervalTime = 2;
		item.intervalType = 1;
		fragment.items.add(item);
		fragment.itemAdapter.notifyDataSetChanged();
	}
}
