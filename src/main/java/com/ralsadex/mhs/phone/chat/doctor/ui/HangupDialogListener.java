/*
 * Dialog button handler that answers the incoming call on the owning video screen; which button
 * was pressed is not checked.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.DialogInterface;

class HangupDialogListener implements DialogInterface.OnClickListener {
	final ChatVideoInChating owner;
	HangupDialogListener(final ChatVideoInChating owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.answerCall();
	}
}
