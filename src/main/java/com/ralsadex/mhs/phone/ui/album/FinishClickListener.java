/*
 * Tap handler that calls returnSelectedImages on the picker activity to hand back the current
 * selection; it keeps no state itself.
 */
package com.ralsadex.mhs.phone.ui.album;

import android.view.View;

/**
 * Returns the images checked so far.
 */
class FinishClickListener implements View.OnClickListener {
    final AlbumPickActivity owner;

    FinishClickListener(AlbumPickActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.returnSelectedImages();
    }
}
