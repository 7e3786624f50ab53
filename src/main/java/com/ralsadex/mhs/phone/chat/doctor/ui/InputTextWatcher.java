/*
 * Swaps the more button and the send button as the message input changes: non-empty text shows
 * send and hides more, and empty text does the reverse.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {
	final DoctorChatFragment outer;
	
	InputTextWatcher(final DoctorChatFragment owner){
		outer = owner;
	}
	
	@Override
	public void onTextChanged(CharSequence msgTxt, int start, int before, int count) {
		// Checked on every change, so deleting the last character brings the more button back;
		// TextUtils.isEmpty also treats null as empty.
		if (!TextUtils.isEmpty(msgTxt)) {
			outer.moreButton.setVisibility(View.GONE);
			outer.sendButton.setVisibility(View.VISIBLE);
		} else {
			outer.moreButton.setVisibility(View.VISIBLE);
			outer.sendButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable txt) {
	}
}
