package com.ralsadex.mhs.phone.doctor.ui;

import android.content.DialogInterface;

/**
 * Cancel button of the confirm-before-add dialog: closes the dialog and sends nothing.
 */
class CancelSaveDialogListener implements DialogInterface.OnClickListener {
  final SaveClickListener owner;

  CancelSaveDialogListener(SaveClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
