/*
 * Returning false from shouldOverrideUrlLoading lets the WebView load each link itself, so report
 * pages stay inside the app's view.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ReportWebViewClient extends WebViewClient {
    final ReportDetialWebView webView;

    ReportWebViewClient(ReportDetialWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
