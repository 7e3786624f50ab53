/*
 * Handles a tap on a chat message's long-press menu. The tapped item's label is compared with the
 * localized resend and copy strings, and the action is run on the captured message.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.DialogInterface;

import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.message2.ExtendedChatMessage;

import java.util.ArrayList;

class MessageMenuClickListener2 implements DialogInterface.OnClickListener {

    final ChatDetailFragment f;
    /**
     * The menu labels in display order, so a dialog index maps directly to a label, and each entry
     * must be a String.
     */
    final ArrayList items;
    final ExtendedChatMessage message;

    MessageMenuClickListener2(ChatDetailFragment f, ArrayList items, ExtendedChatMessage message) {
        this.f = f;
        this.items = items;
        this.message = message;
    }

    /** The page builds its menu as a List. */
    MessageMenuClickListener2(ChatDetailFragment f, java.util.List items, ExtendedChatMessage message) {
        // Copies into a new ArrayList, so later changes to the caller's list do not alter the
        // labels used here.
        this(f, new ArrayList(items), message);
    }

    public void onClick(DialogInterface dialog, int which) {
        // An index past the end is ignored rather than throwing.
        if (which < items.size()) {
            String selected = (String) items.get(which);
            // The comparison ignores case, and any label other than resend or copy does nothing.
            if (selected.equalsIgnoreCase(f.mContext.getString(R.string.resend))) {
                f.onMessageClick(message);
            } else if (selected.equalsIgnoreCase(f.mContext.getString(R.string.copy))) {
                f.copyMessage(message);
            }
        }
    }
}
