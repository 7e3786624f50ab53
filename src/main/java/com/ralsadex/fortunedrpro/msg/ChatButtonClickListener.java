/*
 * Forwards a tap on the fragment's chat button to ConsultListFragment.openChat, which finds or
 * creates the consultation to open.
 */
package com.ralsadex.fortunedrpro.msg;

import android.view.View;

class ChatButtonClickListener implements View.OnClickListener {
    final ConsultListFragment outer;

    ChatButtonClickListener(ConsultListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.openChat();
    }
}
