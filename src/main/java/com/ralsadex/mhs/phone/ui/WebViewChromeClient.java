/*
 * Replaces a page's alert and confirm boxes with native dialogs and drives the viewer's progress
 * bar from the load progress.
 */
package com.ralsadex.mhs.phone.ui;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
	final OnlineWebViewer viewer;
	WebViewChromeClient(OnlineWebViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

		// The dialog cannot be cancelled, so the only way out is a button, and each button settles
		// the JsResult the page waits on. Returning true tells WebView the dialog is handled here.
		new AlertDialog.Builder(view.getContext(), AlertDialog.THEME_HOLO_LIGHT).setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result)).setCancelable(false).create().show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

		new AlertDialog.Builder(view.getContext(), AlertDialog.THEME_HOLO_LIGHT).setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result))
				.setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result)).setCancelable(false).create().show();

		return true;
	};

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar hides. Any lower value, such as 40 when another page starts after one has
		// finished, first shows the bar again and then sets its progress.
		if (newProgress == 100) {
			viewer.progressBar.setVisibility(View.GONE);
		} else {
			if (viewer.progressBar.getVisibility() == View.GONE) {
				viewer.progressBar.setVisibility(View.VISIBLE);
			}
			viewer.progressBar.setProgress(newProgress);
		}
	}
}
