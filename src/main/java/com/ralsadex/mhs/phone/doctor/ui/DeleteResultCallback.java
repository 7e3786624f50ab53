/*
 * Handles the delete response: on status 200 it reloads the subscriber list and shows a deleted
 * toast, while other statuses give no feedback.
 */
package com.ralsadex.mhs.phone.doctor.ui;

import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.http.DoctorService;

class DeleteResultCallback implements DoctorService.StringResultCallback {
  final DoctorOrderUserListFragment owner;

  DeleteResultCallback(DoctorOrderUserListFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(Integer result, String res){
    if (result == 200) {
      owner.loadUserList(1, 100000);
      ToastUtils.showLongToast(owner.getActivity(), "删除成功");
    }
  }
}
