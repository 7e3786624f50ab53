package com.ralsadex.mhs.phone.ui;

import android.webkit.DownloadListener;

/**
 * A download started by the page is handed to the viewer.
 */
class WebDownloadListener implements DownloadListener {
	final OnlineWebViewer viewer;

	WebDownloadListener(OnlineWebViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		viewer.onDownloadRequested(url);
	}
}
