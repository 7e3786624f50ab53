package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.DialogInterface;

/**
 * Cancel of the add-medicine dialog: no medicine is added and the page stays open.
 */
class AddMedicineCancelListener implements DialogInterface.OnClickListener {
    final SelectRemindInfoFragment fragment;

    AddMedicineCancelListener(SelectRemindInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
