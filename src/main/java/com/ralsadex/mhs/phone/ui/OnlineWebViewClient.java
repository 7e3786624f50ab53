/*
 * Decides how an OnlineWebViewer's WebView follows links. Phone links go to the viewer's dialer,
 * mail links are left to the WebView, and all other URLs load in place. Service API URLs are first
 * tagged with the device type.
 */
package com.ralsadex.mhs.phone.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class OnlineWebViewClient extends WebViewClient {
    final OnlineWebViewer viewer;

    OnlineWebViewClient(OnlineWebViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = true;
        // Returning true tells the WebView that the link was handled here.
        if (url.startsWith("tel:")) {
            viewer.dial(url);
        } else {
            // Requests to the service API are tagged with the client type
            if (url.contains("api.service.example")) {
                // Picks the separator that keeps the query valid. "/list" becomes
                // "/list?device=android", and "/list?id=3" becomes "/list?id=3&device=android".
                if (url.contains("?")) {
                    url += "&device=android";
                } else {
                    url += "?device=android";
                }
            }

            if (url.startsWith("mailto:")) {
                result = false;
            } else {
                view.loadUrl(url);
            }
        }
        return result;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }


    @Override
    public void onReceivedSslError(WebView view,
                                   SslErrorHandler handler, SslError error) {
        // Cancels the load on any certificate error, so such pages are not shown.
        handler.cancel();
    }
}
