/*
 * Handles the edit screen's save response: on status 200 it toasts success and closes the
 * activity.
 */
package com.ralsadex.mhs.phone.doctor.ui;

import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.http.DoctorService;

class SaveFinishCallback implements DoctorService.StringResultCallback {
  final DoctorOrderUserEditFragment owner;

  SaveFinishCallback(DoctorOrderUserEditFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(Integer result, String res) {
    // getActivity() is null once the fragment is detached, so a late response is ignored.
    if (result == 200 && owner.getActivity() != null) {
      ToastUtils.showLongToast(owner.getActivity(), "保存成功");
      owner.getActivity().finish();
    }
  }
}
