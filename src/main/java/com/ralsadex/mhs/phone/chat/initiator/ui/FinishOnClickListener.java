/*
 * Dialog button listener that closes the activity hosting the chat detail fragment, whichever item
 * is clicked.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final ChatDetailFragment f;

    FinishOnClickListener(ChatDetailFragment f) {
        this.f = f;
    }

    public void onClick(DialogInterface dialog, int item) {
        f.getActivity().finish();
    }
}
