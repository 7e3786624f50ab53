/*
 * Attached to the query field but does nothing on any edit, so typing alone never searches;
 * searches start only from the button or the keyboard action.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.SearchTextWatcher.java</li>
 *</ul>
 *
 */
public class SearchTextWatcher implements TextWatcher {
	
	final ClinicSearchFragment fragment;

	SearchTextWatcher(ClinicSearchFragment _fragment) {
		fragment = _fragment;
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

	@Override
	public void afterTextChanged(Editable s) {
    }
}
