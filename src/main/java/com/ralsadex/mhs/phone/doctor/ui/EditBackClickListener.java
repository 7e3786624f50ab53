package com.ralsadex.mhs.phone.doctor.ui;

import android.view.View;

/**
 * Back button of the family member form: closes it without saving.
 */
class EditBackClickListener implements View.OnClickListener {
  final DoctorOrderUserEditFragment owner;

  EditBackClickListener(DoctorOrderUserEditFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.getActivity().finish();
  }
}
