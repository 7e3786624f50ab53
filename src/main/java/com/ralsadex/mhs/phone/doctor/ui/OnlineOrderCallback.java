/*
 * Handles the online-order response: a non-empty url opens the order page and finishes the current
 * activity, an empty or null url does nothing, and the status code is not checked.
 */
package com.ralsadex.mhs.phone.doctor.ui;

import android.text.TextUtils;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.DoctorService;

class OnlineOrderCallback implements DoctorService.AppointmentCallback {
  final DoctorOrderHostFragment owner;

  OnlineOrderCallback(DoctorOrderHostFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(Integer result, String url){
    if (!TextUtils.isEmpty(url)) {
      MhsLog.info("hgf","DoctorUISwitchUtil.switchToOnlineOrderGetUrl");
      MedicineRemindFragment.openOnlineOrderUrl(
          owner.getActivity(), url);
      owner.getActivity().finish();
    }
  }
}
