/*
 * Shows a saved toast when a save from DoctorOrderHostFragment returns status 200; other statuses
 * are silent and nothing is closed.
 */
package com.ralsadex.mhs.phone.doctor.ui;

import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.http.DoctorService;

class SaveToastCallback implements DoctorService.StringResultCallback {
  final DoctorOrderHostFragment owner;

  SaveToastCallback(DoctorOrderHostFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(Integer result, String res){
    if (result == 200) {
      ToastUtils.showLongToast(owner.getActivity(), "保存成功");
    }
  }
}
