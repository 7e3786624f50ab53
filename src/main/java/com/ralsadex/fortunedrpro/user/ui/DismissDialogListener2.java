/*
 * Dialog button handler that only dismisses the dialog, sending no request and leaving the
 * favorites list as it was.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final MyFavoritesActivity.InfoFavoriteLongClickListener owner;

    DismissDialogListener2(MyFavoritesActivity.InfoFavoriteLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
