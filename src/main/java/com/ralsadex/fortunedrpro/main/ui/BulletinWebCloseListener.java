/*
 * Finishes the MainBulletinWebView screen when the view this listener is attached to is clicked.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.view.View;

class BulletinWebCloseListener implements View.OnClickListener {

	final MainBulletinWebView webView;

	BulletinWebCloseListener(MainBulletinWebView f) {
		webView = f;
	}

	@Override
	public void onClick(View v) {
		webView.finish();
	}
}
