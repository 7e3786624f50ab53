/*
 * Returning false from shouldOverrideUrlLoading lets the bulletin WebView load each requested URL
 * itself instead of handing it to another app.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BulletinWebViewClient extends WebViewClient {

	final MainBulletinWebView webView;

	BulletinWebViewClient(MainBulletinWebView f) {
		webView = f;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
