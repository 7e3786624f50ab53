/*
 * Handles the reply to a week-of-orders request. On success it stores each returned day in the
 * shared order cache and redraws. In every case it then clears the week's pending entry and tells
 * each waiting listener whether the load succeeded.
 */
package com.ralsadex.fortunedrpro.order.ui;

import com.ralsadex.fortunedrpro.order.util.WeekDateUtils;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.phone.http.bean.appointment2.AppointmentDay;
import com.ralsadex.mhs.phone.http.bean.appointment2.AppointmentDayList;

import java.util.Calendar;
import java.util.List;

class OrderLoadCallback implements ResultListener {
    final OrderListFragment fragment;
    final Calendar date;
    /**
     * The pendingLoads key of the week.
     */
    final int weekKey;

    OrderLoadCallback(OrderListFragment orderListFragment, Calendar date, int weekKey) {
        this.fragment = orderListFragment;
        this.date = date;
        this.weekKey = weekKey;
    }

    @Override
    public void onResult(int status, ResultData data) {
        if (WeekDateUtils.isSameDay(date, WeekDateUtils.startOfWeek(fragment.selectedDate))) {
        }

        if (status == 200) {
            AppointmentDayList days = (AppointmentDayList) data;
            // Each day is keyed by dateKey of its date string, so a later response for the same
            // day overwrites the earlier one.
            for (AppointmentDay day : days) {
                OrderListFragment.orderCache.put(WeekDateUtils.dateKeyFromString(day.date), day);
            }

            fragment.updateOrderView();
        }

        List<OrderListFragment.OrderLoadListener> listeners;
        // The entry is removed under the lock but listeners run outside it, so a listener can call
        // loadOrdersFor for the same week and start a fresh request.
        synchronized (fragment.pendingLoads) {
            listeners = fragment.pendingLoads.get(weekKey);
            fragment.pendingLoads.remove(weekKey);
        }
        if (listeners != null) {
            for (OrderListFragment.OrderLoadListener listener : listeners) {
                listener.onOrdersLoaded(status == 200);
            }
        }
    }
}
