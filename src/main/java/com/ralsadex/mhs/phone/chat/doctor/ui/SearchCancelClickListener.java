/*
 * Closes the hosting activity when the cancel button is pressed.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.SearchCancelClickListener.java</li>
 *</ul>
 *
 */
class SearchCancelClickListener implements View.OnClickListener {

	final ClinicSearchFragment fragment;
	SearchCancelClickListener(ClinicSearchFragment _fragment) {
		fragment = _fragment;
    }

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
