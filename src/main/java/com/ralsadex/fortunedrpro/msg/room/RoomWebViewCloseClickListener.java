/*
 * Close action for RoomWebView: it finishes that activity with no result and returns to the screen
 * that started it.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;

class RoomWebViewCloseClickListener implements View.OnClickListener {
    final RoomWebView webView;

    RoomWebViewCloseClickListener(RoomWebView activity) {
        this.webView = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.webView.finish();
    }
}
