/*
 * Click handler that calls confirmExit on the owning NewCaseFileFragment.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class NewCaseFileClickListener implements View.OnClickListener {
	final NewCaseFileFragment fragment;
	NewCaseFileClickListener(NewCaseFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.confirmExit();
	}
}
