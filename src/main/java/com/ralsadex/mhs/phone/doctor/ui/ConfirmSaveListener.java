/*
 * Positive button of a confirmation owned by OrderUserEditDialog: it saves the captured name, id
 * card and phone as a new subscriber, then starts an online order with the same values.
 */
package com.ralsadex.mhs.phone.doctor.ui;

import android.content.DialogInterface;

class ConfirmSaveListener implements DialogInterface.OnClickListener {
  final OrderUserEditDialog owner;
  final String realName;
  final String idCard;
  final String phone;

  ConfirmSaveListener(OrderUserEditDialog owner, String realName, String idCard, String phone) {
    this.owner = owner;
    this.realName = realName;
    this.idCard = idCard;
    this.phone = phone;
  }

  @Override
  public void onClick (DialogInterface dialog, int which) {
    owner.host.saveUser(Long.valueOf(0), DoctorOrderUserEditFragment.ACTION_ADD, realName, idCard, phone);
    owner.host.openOnlineOrder(realName, idCard, phone);
  }
}
