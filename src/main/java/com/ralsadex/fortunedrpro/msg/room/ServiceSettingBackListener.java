/*
 * Finishes the hosting activity when the title bar's back button is tapped, dropping any unsaved
 * changes to switches, prices or durations.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;

class ServiceSettingBackListener implements View.OnClickListener {
    final RoomServiceSettingFragment owner;

    ServiceSettingBackListener(RoomServiceSettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.getActivity().finish();
    }
}
