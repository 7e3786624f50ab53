package com.ralsadex.mhs.phone.doctor.ui;

import android.content.DialogInterface;

/**
 * Cancel button of the delete dialog: closes the dialog and keeps the member.
 */
class CancelDeleteDialogListener implements DialogInterface.OnClickListener {
  final UserItemLongClickListener owner;

  CancelDeleteDialogListener(UserItemLongClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
