/*
 * Click listener for an OnlineWebViewer that calls the viewer's share method on each click.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.View;

class OnlineWebViewerReloadListener implements View.OnClickListener {
    final OnlineWebViewer viewer;

    OnlineWebViewerReloadListener(OnlineWebViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View v) {
        viewer.share();
    }
}
