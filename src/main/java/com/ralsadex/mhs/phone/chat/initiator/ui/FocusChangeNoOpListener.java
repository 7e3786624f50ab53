/*
 * A focus listener that keeps a reference to the owning fragment but does nothing when focus
 * changes.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class FocusChangeNoOpListener implements View.OnFocusChangeListener {
    final InitiatorChatDetailFragment owner;

    FocusChangeNoOpListener(InitiatorChatDetailFragment initiatorChatDetailFragment) { this.owner = initiatorChatDetailFragment; }

    public void onFocusChange(View view, boolean hasFocus) { }
}
