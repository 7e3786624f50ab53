/*
 * Confirms the date chosen on the wheels of SelectDateFragment and reports it to the listener.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.visit.calendar.util.CalendarUtils;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ToastUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期的确定监听事件
 *
 */
class OkClickListener implements View.OnClickListener {
    final SelectDateFragment fragment;

    OkClickListener(SelectDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 is set as 2; hour, minute and second keep the
        // current time of day from getInstance().
        calendar.set(fragment.year, fragment.month - 1, fragment.day);
        Date selectedDate = calendar.getTime();
        int compareResult = DateUtils.compareDates(selectedDate, new Date());
        // The date is accepted whenever compareDates against now returns anything other than 1. In
        // that case the listener, if set, gets the milliseconds and the picker is popped;
        // otherwise a toast is shown and the picker stays open.
        boolean pass = compareResult != 1;
        if (pass) {
            if (fragment.dateSelectedListener != null) {
                fragment.dateSelectedListener.onDateSelected(calendar.getTimeInMillis());
            }
            CalendarUtils.popFragment(fragment.getActivity(), fragment);
        } else {
            if (compareResult == 0) {
                ToastUtils.showLongToast(fragment.getActivity(), "等于今天");
            } else {
                ToastUtils.showLongToast(fragment.getActivity(), "小于今天");
            }
        }
    }
}
