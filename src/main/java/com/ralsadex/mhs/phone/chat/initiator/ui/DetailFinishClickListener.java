/*
 * Closes the owning fragment's activity when any dialog button is pressed. The fragment is reached
 * through the load callback that created this listener.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.DialogInterface;

class DetailFinishClickListener implements android.content.DialogInterface.OnClickListener {

    final DetailLoadCallback parentCallback;

    DetailFinishClickListener(DetailLoadCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parentCallback.owner.getActivity().finish();
    }
}
