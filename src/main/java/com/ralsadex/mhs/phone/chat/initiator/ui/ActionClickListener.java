/*
 * Click listener that switches the chat detail page into voice input mode by calling back into the
 * fragment that created it.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final ChatDetailFragment f;

    ActionClickListener(ChatDetailFragment f) {
        this.f = f;
    }

    public void onClick(View v) {
        //show voice controls
        f.showVoiceMode();
    }
}
