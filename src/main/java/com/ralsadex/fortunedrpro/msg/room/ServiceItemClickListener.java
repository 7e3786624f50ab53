/*
 * Sends taps on the price and time rows of RoomServiceSettingFragment to the matching editor by
 * view id. Disabled rows get no clicks, so only switched-on services open a dialog.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;

import com.ralsadex.fortunedrpro.R;

class ServiceItemClickListener implements View.OnClickListener {
    final RoomServiceSettingFragment owner;

    ServiceItemClickListener(RoomServiceSettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.vConsuPriceLayout) {
            this.owner.editConsuPrice();
        } else if(id == R.id.vPhonePriceLayout) {
            this.owner.editPhonePrice();
        } else if(id != R.id.vPhoneTimeLayout) {
            if(id == R.id.vVideoPriceLayout) {
                this.owner.editVideoPrice();
            } else if(id == R.id.vVideoTimeLayout) {
                this.owner.chooseVideoTime();
            }
        }

    }
}
