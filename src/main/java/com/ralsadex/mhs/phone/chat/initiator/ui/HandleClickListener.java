/*
 * Click listener that forwards clicks to the chat detail page's special panel handler.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class HandleClickListener implements View.OnClickListener {

    final ChatDetailFragment f;

    HandleClickListener(ChatDetailFragment f) {
        this.f = f;
    }

    public void onClick(View v) {
        f.onSpecialPanelClick();
    }
}
