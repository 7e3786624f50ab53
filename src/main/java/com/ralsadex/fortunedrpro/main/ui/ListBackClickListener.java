/*
 * Closes the host activity when the drug list header's left button is tapped.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.view.View;

class ListBackClickListener implements View.OnClickListener {
	final DrugListFragment fragment;

	ListBackClickListener(DrugListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ListBackClickListener.this.fragment.getActivity().finish();

	}
}
