/*
 * Click handler that finishes the activity hosting the given CaseFileListFragment when the view is
 * tapped.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class BackClickListener5 implements View.OnClickListener {
	final CaseFileListFragment owner;
	BackClickListener5(CaseFileListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.getActivity().finish();
	}
}
