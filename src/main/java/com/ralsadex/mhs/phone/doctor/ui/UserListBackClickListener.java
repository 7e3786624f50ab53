package com.ralsadex.mhs.phone.doctor.ui;

import android.view.View;

/**
 * Back button of the family member list: closes the list.
 */
class UserListBackClickListener implements View.OnClickListener {
  final DoctorOrderUserListFragment owner;

  UserListBackClickListener(DoctorOrderUserListFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.getActivity().finish();
  }
}
