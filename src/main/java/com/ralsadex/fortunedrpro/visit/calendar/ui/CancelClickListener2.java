/*
 * Closes the date picker from the cancel button by popping its fragment through CalendarUtils,
 * without calling the date listener, so no date is reported.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.visit.calendar.util.CalendarUtils;

/**
 * 取消按钮监听对应的监听事件
 *
 */
class CancelClickListener2 implements View.OnClickListener {
    final SelectDateFragment fragment;

    CancelClickListener2(SelectDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        CalendarUtils.popFragment(fragment.getActivity(), fragment);

    }
}
