/*
 * Dialog item handler: it dismisses the dialog, then passes its fixed index, not the clicked
 * position, to BaseCallController.onDialogCancel.
 */
package com.jalroza.consultantionsdk.im;

import android.content.DialogInterface;

class ItemClickListener implements DialogInterface.OnClickListener {

    final BaseCallController callback;

    final int index;

    ItemClickListener(BaseCallController callback, int index) {
        this.callback = callback;
        this.index = index;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.onDialogCancel(index);
    }
}
