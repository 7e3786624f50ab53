/*
 * A dialog button listener that finishes the activity hosting the owning chat fragment, whichever
 * button was pressed.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final InitiatorChatDetailFragment owner;

    FinishActivityClickListener(InitiatorChatDetailFragment initiatorChatDetailFragment) { this.owner = initiatorChatDetailFragment; }

    public void onClick(DialogInterface dialog, int which) { this.owner.getActivity().finish(); }
}
