/*
 * Keeps the month field of SelectDateFragment in step with the month wheel.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

/**
 * 月份选项对应的监听事件
 *
 */
class MonthChangeListener implements OnWheelChangedListener {
    final SelectDateFragment fragment;

    MonthChangeListener(SelectDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // Index 0 is month 1. The day wheel is rebuilt next because the month length changes, and
        // the day is clamped before the label is redrawn.
        fragment.month = newValue + 1;
        fragment.updateDayWheel();
        fragment.updateDateText();
    }
}
