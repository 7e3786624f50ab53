package com.ralsadex.mhs.android.tools;

import android.content.DialogInterface;

/** Dismisses the dialog when a button is clicked. */
final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored; every button just dismisses.
        dialog.dismiss();
    }

}
