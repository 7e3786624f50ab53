package com.ralsadex.mhs.phone.ui.album;

import android.view.View;

/**
 * A tap on the popup outside the list closes the popup.
 */
class BodyClickListener implements View.OnClickListener {
    final AlbumBucketPopup popup;

    BodyClickListener(AlbumBucketPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
