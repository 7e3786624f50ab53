/*
 * Tap handler that calls showBucketPopup on the picker activity; it keeps no state of its own.
 */
package com.ralsadex.mhs.phone.ui.album;

import android.view.View;

/**
 * Opens or closes the folder list.
 */
class BucketSelectListener implements View.OnClickListener {
    final AlbumPickActivity owner;

    BucketSelectListener(AlbumPickActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showBucketPopup();
    }
}
