/*
 * Runs after doctor info is requested on login, redrawing the order view for the new profile and
 * then re-checking which services are open.
 */
package com.ralsadex.fortunedrpro.order.ui;

import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

class LoginRefreshCallback implements UserInfoCache.DoctorInfoCallback {
    final OrderListFragment fragment;

    LoginRefreshCallback(OrderListFragment orderListFragment) {
        fragment = orderListFragment;
    }

    @Override
    public void onDoctorInfo(DoctorProfile doctor) {
        fragment.updateOrderView();
        fragment.refreshServiceStatus();
    }
}
