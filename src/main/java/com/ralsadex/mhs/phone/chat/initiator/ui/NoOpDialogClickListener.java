/*
 * Dialog button listener for the video call screen that takes no action on click.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    final ChatVideoInChating f;

    NoOpDialogClickListener(ChatVideoInChating f) {
        this.f = f;
    }

    public void onClick(DialogInterface dialog, int button) {

    }
}
