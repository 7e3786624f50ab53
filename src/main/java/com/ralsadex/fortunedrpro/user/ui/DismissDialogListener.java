/*
 * Negative-button handler for the forum-favourite delete dialog; it only dismisses the dialog and
 * leaves the list unchanged.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MyFavoritesActivity.ForumFavoriteLongClickListener owner;

    DismissDialogListener(MyFavoritesActivity.ForumFavoriteLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
