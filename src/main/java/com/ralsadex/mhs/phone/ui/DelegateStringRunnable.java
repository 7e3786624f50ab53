package com.ralsadex.mhs.phone.ui;

/**
 * Forwards the stored string to the viewer's onDownloadRequested when run.
 */
class DelegateStringRunnable implements Runnable {
    final String content;
    final OnlineWebViewer.JsBridge bridge;

    DelegateStringRunnable(OnlineWebViewer.JsBridge jsBridge, String str) {
        this.bridge = jsBridge;
        this.content = str;
    }

    @Override
    public void run() {
        this.bridge.viewer.onDownloadRequested(this.content);
    }
}
