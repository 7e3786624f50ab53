/*
 * Click listener that switches the chat detail page into text input mode.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {

    final ChatDetailFragment f;

    SecondActionClickListener(ChatDetailFragment f) {
        this.f = f;
    }

    public void onClick(View v) {
        //show text input
        f.showTextInputMode();
    }
}
