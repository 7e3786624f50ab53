/*
 * Turns the chosen item of a message menu dialog into an action on one message. The item text is
 * compared, ignoring case, with the resend and copy strings, which lead to onMessageAction or
 * copyMessageText; any other text does nothing.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.DialogInterface;

import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.message2.ExtendedChatMessage;

import java.util.ArrayList;

class MessageMenuClickListener implements android.content.DialogInterface.OnClickListener {

    final InitiatorChatDetailFragment owner;
    final ArrayList items;
    final ExtendedChatMessage message;

    MessageMenuClickListener(InitiatorChatDetailFragment owner, ArrayList items, ExtendedChatMessage message) {
        this.owner = owner;
        this.items = items;
        this.message = message;
    }

    /** The page builds its menu as a List. */
    MessageMenuClickListener(InitiatorChatDetailFragment owner, java.util.List items, ExtendedChatMessage message) {
        // Copies the list so that later changes to the caller's list do not change the mapping
        // from position to item.
        this(owner, new ArrayList(items), message);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A position past the end of the list is ignored. Items must be Strings for the cast to
        // work.
        if (which < items.size()) {
            String key = (String) items.get(which);
            if (key.equalsIgnoreCase(owner.mContext.getString(R.string.resend))) {
                owner.onMessageAction(message);
            } else if (key.equalsIgnoreCase(owner.mContext.getString(R.string.copy))) {
                owner.copyMessageText(message);
            }
        }
    }
}
