/*
 * Positive button of the delete confirmation; it sends a delete request for the subscriber at the
 * long-pressed row.
 */
package com.ralsadex.mhs.phone.doctor.ui;

import android.content.DialogInterface;


class DeleteConfirmListener implements DialogInterface.OnClickListener {
  final UserItemLongClickListener owner;
  final int position;

  DeleteConfirmListener(UserItemLongClickListener owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Row position 1 maps to userList index 0; only the id is sent.
    owner.owner.sendUserRequest(Long.valueOf(owner.owner.userList.get(position - 1).id),
        DoctorOrderUserEditFragment.ACTION_DELETE, null, null, null);
  }
}
