/*
 * Closes the activity hosting the bulletin list when the header's left button is clicked.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.view.View;

class BulletinCloseListener implements View.OnClickListener{

	final BulletinListFragment fragment;

	BulletinCloseListener(BulletinListFragment f) {
		fragment =f;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
