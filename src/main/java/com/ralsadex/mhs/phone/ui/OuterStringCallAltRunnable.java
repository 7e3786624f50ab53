/*
 * Passes its string to the viewer's shareWithUrl; the bridge is used only to reach that viewer.
 */
package com.ralsadex.mhs.phone.ui;

class OuterStringCallAltRunnable implements Runnable {
    final String content;
    final OnlineWebViewer.JsBridge bridge;

    OuterStringCallAltRunnable(OnlineWebViewer.JsBridge jsBridge, String content) {
        this.bridge = jsBridge;
        this.content = content;
    }

    @Override
    public void run() {
        this.bridge.viewer.shareWithUrl(this.content);
    }
}
