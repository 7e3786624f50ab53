/*
 * Sends title-bar Save taps to saveServices, which checks minimum prices before submitting all
 * three services.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;

class ServiceSaveClickListener implements View.OnClickListener {
    final RoomServiceSettingFragment owner;

    ServiceSaveClickListener(RoomServiceSettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.saveServices();
    }
}
