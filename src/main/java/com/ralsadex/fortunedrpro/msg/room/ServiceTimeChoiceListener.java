/*
 * Applies the duration picked in chooseVideoTime. The chosen label is parsed as an int into
 * videoService.duration and shown in videoTime.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.content.DialogInterface;

class ServiceTimeChoiceListener implements DialogInterface.OnClickListener {
    final RoomServiceSettingFragment owner;
    final String[] timeLabels;

    ServiceTimeChoiceListener(RoomServiceSettingFragment fragment, String[] labels) {
        this.owner = fragment;
        this.timeLabels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which indexes the same service_time array the dialog was built from. A non-numeric label
        // would throw NumberFormatException here.
        this.owner.videoService.duration = Integer.parseInt(this.timeLabels[which]);
        this.owner.videoTime.setText("" + this.owner.videoService.duration);
    }
}
