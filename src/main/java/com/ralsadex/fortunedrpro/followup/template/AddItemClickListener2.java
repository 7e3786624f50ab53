/*
 * Appends a new follow-up item to NewTemplateFragment's items list when the add row is tapped,
 * then refreshes the list so the new row appears.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;

class AddItemClickListener2 implements View.OnClickListener {
	final NewTemplateFragment fragment;
	AddItemClickListener2(NewTemplateFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		FollowUpItem item = new FollowUpItem();
		// These are the same values of 2 and 1 that initViews gives its four starting items.
		item.intervalTime = 2;
		item.intervalType = 1;
		fragment.items.add(item);
		// Without this call the list view would not redraw to show the appended item.
		fragment.itemAdapter.notifyDataSetChanged();
	}
}
