/*
 * Forwards taps on the add-image area to ConversationSendFragment.openAlbum, which opens the album
 * picker for the picture slots still free.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class AddImageClickListener implements View.OnClickListener {
    final ConversationSendFragment fragment;

    AddImageClickListener(ConversationSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openAlbum();
    }
}
