/*
 * Positive button of the confirmation shown before adding a subscriber; it holds the validated
 * form values and sends them as an add request.
 */
package com.ralsadex.mhs.phone.doctor.ui;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
  final SaveClickListener owner;
  final String realName;
  final String idCard;
  final String phone;

  ConfirmDialogListener(SaveClickListener owner, String realName, String idCard, String phone) {
    this.owner = owner;
    this.realName = realName;
    this.idCard = idCard;
    this.phone = phone;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Id 0 pairs with ACTION_ADD, as no server id exists yet.
    owner.owner.saveUser(Long.valueOf(0), DoctorOrderUserEditFragment.ACTION_ADD, realName, idCard, phone);
  }
}
