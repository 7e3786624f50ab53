package com.ralsadex.mhs.phone.doctor.ui;

import android.os.Bundle;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.http.DoctorService;
import com.ralsadex.mhs.phone.http.bean.model.Subscriber;

/**
 * Books a visit for a family member: the member under "order_info" in the activity's extras is
 * sent to the booking service, and OnlineOrderCallback opens the order page it answers with.
 */
public class DoctorOrderHostFragment extends PhoneBaseFragment {
  private DoctorService apiClient;
  private UserInfo userManager;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    apiClient = new DoctorService(mContext);
    userManager = UserSession.getCurrentUser(mContext);
    Subscriber user = (Subscriber) getActivity().getIntent().getSerializableExtra("order_info");
    if (user != null) {
      openOnlineOrder(user.subscriberName, user.subscriberIdcard, user.subscriberCellphone);
    }
  }

  /** As DoctorOrderUserEditFragment.saveUser; a saved member is told by a toast. */
  final void saveUser(Long userId, int action, String realName, String idCard, String phone) {
    apiClient.saveRegistration(userId, action, realName, idCard, phone,
        userManager.account, new SaveToastCallback(this));
  }

  final void openOnlineOrder(String realName, String idCard, String phone) {
    apiClient.reserve(realName, idCard, phone, userManager.account, new OnlineOrderCallback(this));
  }
}
