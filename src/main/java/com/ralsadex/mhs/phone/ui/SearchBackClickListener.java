package com.ralsadex.mhs.phone.ui;

import android.app.Fragment;
import android.view.View;

/**
 * Back of a search page: closes the page's screen.
 */
class SearchBackClickListener implements View.OnClickListener {
	final Fragment fragment;

	SearchBackClickListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
