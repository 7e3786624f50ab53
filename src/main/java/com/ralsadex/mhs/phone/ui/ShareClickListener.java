/*
 * On click, calls share on the viewer reached through the owning ShareButtonRunnable's bridge.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final ShareButtonRunnable owner;

    ShareClickListener(ShareButtonRunnable shareButtonRunnable) {
        this.owner = shareButtonRunnable;
    }

    @Override
    public void onClick(View view) {
        this.owner.bridge.viewer.share();
    }
}
