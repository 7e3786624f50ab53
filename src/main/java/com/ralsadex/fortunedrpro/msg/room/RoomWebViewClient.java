/*
 * Returning false from shouldOverrideUrlLoading makes RoomWebView's WebView load clicked links
 * itself rather than hand them to another app.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RoomWebViewClient extends WebViewClient {
    final RoomWebView webView;

    RoomWebViewClient(RoomWebView activity) {
        this.webView = activity;
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
