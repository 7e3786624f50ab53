/*
 * Cancel-button handler for a page's confirm dialog; cancel() on the JsResult makes the page's
 * confirm() call return false.
 */
package com.ralsadex.mhs.phone.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	final WebViewChromeClient chromeClient;
	final JsResult result;
	JsConfirmCancelListener(WebViewChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
