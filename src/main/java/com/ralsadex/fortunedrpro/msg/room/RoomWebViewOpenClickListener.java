/*
 * Opens the room's topic screen through RoomLauncher.openRoomChat, using the RoomWebView activity
 * as the Context and its roomId as the "ROOMID" extra.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;

class RoomWebViewOpenClickListener implements View.OnClickListener {
    final RoomWebView webView;

    RoomWebViewOpenClickListener(RoomWebView activity) {
        this.webView = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        RoomLauncher.openRoomChat(this.webView, Long.valueOf(this.webView.roomId));
    }
}
