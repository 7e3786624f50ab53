/*
 * Decides for the week pager whether a day can be selected. A day qualifies only when a doctor
 * profile is cached and the shared order cache holds that day with at least one appointment. A day
 * missing from the cache can start a fetch through the fragment.
 */
package com.ralsadex.fortunedrpro.order.ui;

import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.order.adapter.WeekPagerAdapter;
import com.ralsadex.mhs.phone.http.bean.appointment2.AppointmentDay;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

import java.util.Calendar;

class DayStatusChecker implements WeekPagerAdapter.DayOrderStatusProvider {
    final OrderListFragment fragment;

    DayStatusChecker(OrderListFragment orderListFragment) {
        fragment = orderListFragment;
    }

    @Override
    public boolean canSelectDay(Calendar date, int dateKey, boolean tryLoad) {
        // Any exception during the lookup falls through to the final false.
        try {
            DoctorProfile doctorProfile = UserInfoCache.getInstance(fragment.mContext).getDoctorInfo();
            if (doctorProfile == null) {
                return false;
            }

            AppointmentDay day = OrderListFragment.orderCache.get(dateKey);
            if (day != null) {
                return day.orderAppointments.size() > 0;
            } else if (tryLoad) {
                fragment.loadOrdersFor(date, null);
            }
        } catch (Exception e) {
        }


        return false;
    }
}
