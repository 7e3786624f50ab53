/*
 * Applies a duration chosen from a list dialog to the owner's video service and its label.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.DialogInterface;

class DurationSelectListener implements DialogInterface.OnClickListener {
    final ServiceSettingFragment owner;
    final String[] items;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // items must hold integer strings; for example, items {"10","20"} with which = 1 sets the
        // duration to 20.
        owner.videoService.duration = Integer.parseInt(items[which]);
        owner.videoTimeText.setText(owner.videoService.duration + "");
    }

    DurationSelectListener(final ServiceSettingFragment owner, final String[] items) {
        this.owner = owner;
        this.items = items;
    }
}
