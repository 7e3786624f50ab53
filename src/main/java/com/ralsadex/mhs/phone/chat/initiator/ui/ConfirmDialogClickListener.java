/*
 * Positive button listener for a video call confirm dialog that answers the incoming call.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    final ChatVideoInChating f;

    ConfirmDialogClickListener(ChatVideoInChating f) {
        this.f = f;
    }

    public void onClick(DialogInterface dialog, int button) {
        f.answerCall();
    }
}
