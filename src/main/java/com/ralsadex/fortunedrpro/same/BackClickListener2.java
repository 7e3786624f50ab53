/*
 * Finishes the hosting activity when the header bar's back area is clicked.
 */
package com.ralsadex.fortunedrpro.same;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {

	final SearchFragment fragment;

	BackClickListener2(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.getActivity().finish();
	}
}
