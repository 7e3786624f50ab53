/*
 * Long-pressing a subscriber row opens a delete confirmation; its positive button sends the delete
 * through DeleteConfirmListener with this row's position.
 */
package com.ralsadex.mhs.phone.doctor.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class UserItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final DoctorOrderUserListFragment owner;

  UserItemLongClickListener(DoctorOrderUserListFragment owner) {
    this.owner = owner;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view,  final int position, long id) {
    AlertDialog.Builder builder = new AlertDialog.Builder(owner.mContext, AlertDialog.THEME_HOLO_LIGHT);
    builder.setMessage("确定删除此用户吗?");
    builder.setPositiveButton("确定", new DeleteConfirmListener(this, position));
    builder.setNegativeButton("取消", new CancelDeleteDialogListener(this));
    builder.create().show();

    // Returning true consumes the long press so the regular item click does not also fire.
    return true;
  }
}
