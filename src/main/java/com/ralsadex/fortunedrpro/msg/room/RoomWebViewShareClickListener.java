/*
 * Share action for RoomWebView: it builds a link by appending roomId straight onto deptStatusUrl
 * with no separator, then calls ShareFragment with vRootView, the app icon and fixed text.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.ui.ShareFragment;

class RoomWebViewShareClickListener implements View.OnClickListener {
    final RoomWebView webView;

    RoomWebViewShareClickListener(RoomWebView activity) {
        this.webView = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String shareUrl = this.webView.deptStatusUrl + this.webView.roomId;
        ShareFragment.showShareUrl(this.webView, R.id.vRootView, R.drawable.app_icon, "我的科室", "我的科室", shareUrl, "我的科室");
    }
}
