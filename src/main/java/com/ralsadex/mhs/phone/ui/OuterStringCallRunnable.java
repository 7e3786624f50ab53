/*
 * Calls shareWithUrl on the bridge's viewer with the string captured at construction.
 */
package com.ralsadex.mhs.phone.ui;

class OuterStringCallRunnable implements Runnable {
    final String content;
    final OnlineWebViewer.JsBridge bridge;

    OuterStringCallRunnable(OnlineWebViewer.JsBridge jsBridge, String content) {
        this.bridge = jsBridge;
        this.content = content;
    }

    @Override
    public void run() {
        this.bridge.viewer.shareWithUrl(this.content);
    }
}
