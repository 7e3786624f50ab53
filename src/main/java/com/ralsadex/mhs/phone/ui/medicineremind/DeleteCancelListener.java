package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.DialogInterface;

/**
 * Cancel of the delete dialog of the remind list: nothing is deleted.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
    final ItemLongClickDeleteListener owner;

    DeleteCancelListener(ItemLongClickDeleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
