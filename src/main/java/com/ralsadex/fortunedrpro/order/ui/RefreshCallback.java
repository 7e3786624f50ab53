/*
 * Handles the doctor info requested after logout by redrawing the order view, without re-querying
 * service status.
 */
package com.ralsadex.fortunedrpro.order.ui;

import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

class RefreshCallback implements UserInfoCache.DoctorInfoCallback {
    final OrderListFragment fragment;

    RefreshCallback(OrderListFragment orderListFragment) {
        fragment = orderListFragment;
    }

    @Override
    public void onDoctorInfo(DoctorProfile doctor) {
        fragment.updateOrderView();
    }
}
