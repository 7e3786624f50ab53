/*
 * Empty click handler for the acknowledgement dialog's button; AlertDialog closes itself when one
 * of its buttons is pressed, so nothing else has to happen here.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final ConsultReplyCallback callback;

    DismissDialogListener(ConsultReplyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
