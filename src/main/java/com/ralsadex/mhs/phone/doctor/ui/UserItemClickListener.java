/*
 * Picks the tapped subscriber: it finishes the list activity and hands userList's entry at
 * position minus one to selectOrderUser, so row 1 gives index 0.
 */
package com.ralsadex.mhs.phone.doctor.ui;

import android.view.View;
import android.widget.AdapterView;


class UserItemClickListener implements AdapterView.OnItemClickListener {
  final DoctorOrderUserListFragment owner;

  UserItemClickListener(DoctorOrderUserListFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    owner.getActivity().finish();
    MedicineRemindFragment.selectOrderUser(owner.mContext, owner.userList.get(position - 1));
  }
}
