/*
 * Applies a subscriber list response to DoctorOrderUserListFragment, always dismissing the
 * progress overlay first.
 */
package com.ralsadex.mhs.phone.doctor.ui;

import android.view.View;

import com.ralsadex.mhs.phone.doctor.adapter.OrderUserAdapter;
import com.ralsadex.mhs.phone.http.DoctorService;
import com.ralsadex.mhs.phone.http.bean.model.Subscriber;

import java.util.List;

class UserListCallback implements DoctorService.RegistrationListCallback {
  final DoctorOrderUserListFragment owner;

  UserListCallback(DoctorOrderUserListFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(Integer result, List<Subscriber> orderUsers){
    owner.dismissProgressIconFrg();
    if (result == 200) {
      // A non-empty list replaces userList and gets a new adapter, so earlier list state is
      // discarded.
      if (orderUsers != null && orderUsers.size() > 0) {
        owner.userList = orderUsers;
        owner.userAdapter = new OrderUserAdapter(owner.mContext, orderUsers);
        owner.orderListView.setAdapter(owner.userAdapter);
        owner.userAdapter.notifyDataSetChanged();
        owner.orderListView.setVisibility(View.VISIBLE);
      } else {
        // nothing may have been loaded before
        if (owner.userList != null && owner.userAdapter != null) {
          // Clears the previously loaded list and notifies its adapter before the failure layout
          // is shown.
          owner.userList.clear();
          owner.userAdapter.notifyDataSetChanged();
        }
        owner.loadingFailLayout.setVisibility(View.VISIBLE);
      }
    } else {
      // A non-200 status shows the failure layout but leaves any earlier list and adapter
      // untouched.
      owner.loadingFailLayout.setVisibility(View.VISIBLE);
    }
  }
}
