/*
 * Starts a search from the keyboard, either on the send action or on an Enter key event, if the
 * query field is not empty.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralsadex.mhs.android.tools.StringUtil;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.SearchEditorActionListener.java</li>
 *</ul>
 *
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final ClinicSearchFragment fragment;
	SearchEditorActionListener(ClinicSearchFragment _fragment) {
		fragment = _fragment;
    }

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND
		        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			fragment.queryText = fragment.queryEdit.getText().toString();
			if (StringUtil.isNotEmpty(fragment.queryText)) {
	            fragment.searchConsults();
			}
	        // Either key consumes the event, even when an empty query starts no search; other
	        // actions return false and keep the default handling.
	        return true;
        }
		return false;
    }
}
