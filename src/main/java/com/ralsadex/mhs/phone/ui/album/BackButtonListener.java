package com.ralsadex.mhs.phone.ui.album;

import android.view.View;

/**
 * Back of the title bar: leaves with no image.
 */
class BackButtonListener implements View.OnClickListener {
    final AlbumPickActivity owner;

    BackButtonListener(AlbumPickActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.cancelAndFinish();
    }
}
