/*
 * Forwards a click on the add-image area to its owning RecordEditPopup, which then opens the album
 * picker.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class AddImageClickListener implements View.OnClickListener {
    final RecordEditPopup owner;

    AddImageClickListener(RecordEditPopup owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick( View v )
    {
        owner.openAlbum();
    }
}
