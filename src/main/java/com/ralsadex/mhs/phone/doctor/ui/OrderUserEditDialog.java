package com.ralsadex.mhs.phone.doctor.ui;

/**
 * The dialog in which a member is entered while booking; its confirm button (ConfirmSaveListener)
 * saves the member and books through the host.
 */
class OrderUserEditDialog {
  final DoctorOrderHostFragment host;

  OrderUserEditDialog(DoctorOrderHostFragment host) {
    this.host = host;
  }
}
