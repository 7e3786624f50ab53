/*
 * Puts the share icon in the viewer's first right title bar slot, with a click listener that
 * reaches the viewer through this runnable.
 */
package com.ralsadex.mhs.phone.ui;

import com.ralsadex.mhs.phone.utilities.R;

class ShareButtonRunnable implements Runnable {
    final OnlineWebViewer.JsBridge bridge;

    ShareButtonRunnable(OnlineWebViewer.JsBridge jsBridge) {
        this.bridge = jsBridge;
    }

    @Override
    public void run() {
        TitleBarHelper.setRightIcon1Res(this.bridge.viewer, R.drawable.nav_share, new ShareClickListener(this));
    }
}
