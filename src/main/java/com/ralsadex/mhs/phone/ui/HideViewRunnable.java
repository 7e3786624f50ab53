/*
 * Hides the viewer's first right title bar icon; 8 is the value of View.GONE.
 */
package com.ralsadex.mhs.phone.ui;

class HideViewRunnable implements Runnable {
    final OnlineWebViewer.JsBridge bridge;

    HideViewRunnable(OnlineWebViewer.JsBridge jsBridge) {
        this.bridge = jsBridge;
    }

    @Override
    public void run() {
        TitleBarHelper.setRightIcon1Visibility(this.bridge.viewer, 8);
    }
}
