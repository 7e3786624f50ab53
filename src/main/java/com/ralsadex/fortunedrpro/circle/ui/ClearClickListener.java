/*
 * Handles the header's clear action in FriendRequestFragment. When the request list holds at least
 * one entry it shows a confirmation dialog whose positive button runs ConfirmClearListener. A null
 * or empty list shows nothing.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.app.AlertDialog;
import android.view.View;

import com.ralsadex.fortunedrpro.R;

class ClearClickListener implements View.OnClickListener {
    final FriendRequestFragment owner;

    ClearClickListener(FriendRequestFragment requestFragment) {
        this.owner = requestFragment;
    }

    public void onClick(View v) {
        if ((this.owner.requestList != null) && (this.owner.requestList.size() > 0)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity(), AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage("确认删除");
            builder.setPositiveButton(R.string.circle_frends_ok, new ConfirmClearListener(this));
            // A null negative listener lets the button simply dismiss the dialog.
            builder.setNegativeButton(R.string.circle_frends_cancel, null);
            builder.create().show();
        }

    }
}
