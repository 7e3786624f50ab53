/*
 * Handles the list screen's add button by opening the add-user flow with no existing subscriber
 * passed.
 */
package com.ralsadex.mhs.phone.doctor.ui;

import android.view.View;

class AddUserClickListener implements View.OnClickListener {
  final DoctorOrderUserListFragment owner;

  AddUserClickListener(DoctorOrderUserListFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    MedicineRemindFragment.openAddUser(owner.mContext, null);
  }
}
