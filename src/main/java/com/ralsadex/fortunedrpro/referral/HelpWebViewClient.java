/*
 * Keeps the help page's navigation inside the fragment's WebView and reveals it when loading ends,
 * by dismissing the progress indicator and making the WebView visible in onPageFinished.
 */
package com.ralsadex.fortunedrpro.referral;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
    final ReferralHelpFragment fragment;

    HelpWebViewClient(ReferralHelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the address here and returning true keeps followed links in this WebView.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.dismissProgressIconFrg();
        fragment.webView.setVisibility(View.VISIBLE);
    }

}
