package com.ralsadex.mhs.phone.ui;

/**
 * Forwards the stored url to the viewer's onDownloadRequested when run.
 */
class RequestDownloadRunnable implements Runnable {
    final String url;
    final OnlineWebViewer.JsBridge bridge;

    RequestDownloadRunnable(OnlineWebViewer.JsBridge jsBridge, String url) {
        this.bridge = jsBridge;
        this.url = url;
    }

    @Override
    public void run() {
        this.bridge.viewer.onDownloadRequested(this.url);
    }
}
