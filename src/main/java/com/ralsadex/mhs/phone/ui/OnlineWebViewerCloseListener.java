/*
 * Closes the OnlineWebViewer activity when the attached view is clicked.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.View;

class OnlineWebViewerCloseListener implements View.OnClickListener {
    final OnlineWebViewer activity;

    OnlineWebViewerCloseListener(OnlineWebViewer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
