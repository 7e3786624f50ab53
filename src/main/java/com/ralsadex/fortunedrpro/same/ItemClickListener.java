/*
 * Opens the friend info screen for a tapped result row, passing the contact id as a string along
 * with its friend status.
 */
package com.ralsadex.fortunedrpro.same;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.circle.ui.CircleNavigator;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final SearchFragment fragment;

	ItemClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ResultAdapter.ContactItem item = fragment.resultAdapter.getItemAt(position);

		// A position with no item behind it is ignored.
		if (item != null) {
			CircleNavigator.startFriendInfoForResult(fragment, "" + item.id, 0, "", item.status);
		}
	}
}
