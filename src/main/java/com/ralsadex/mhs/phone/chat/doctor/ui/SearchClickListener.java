/*
 * Copies the query field into queryText and starts a search only when the text is not empty, so a
 * blank query sends no request.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

import com.ralsadex.mhs.android.tools.StringUtil;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.SearchClickListener.java</li>
 *</ul>
 *
 */
class SearchClickListener implements View.OnClickListener {
	
	final ClinicSearchFragment fragment;
	SearchClickListener(ClinicSearchFragment _fragment) {
		fragment = _fragment;
    }

	@Override
	public void onClick(View v) {
		fragment.queryText = fragment.queryEdit.getText().toString();
		if (StringUtil.isNotEmpty(fragment.queryText)) {
			fragment.searchConsults();
		}
	}
}
