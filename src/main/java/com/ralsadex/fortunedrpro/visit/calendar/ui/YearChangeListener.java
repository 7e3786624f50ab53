/*
 * Keeps the year field of SelectDateFragment in step with the year wheel.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

/**
 * 年份选项对应的监听事件
 *
 */
class YearChangeListener implements OnWheelChangedListener {
    final SelectDateFragment fragment;

    YearChangeListener(SelectDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // Index 0 is baseYear, so index 2 is baseYear + 2. The day wheel is rebuilt because the
        // length of month 2 depends on the year.
        fragment.year = fragment.baseYear + newValue;
        fragment.updateDayWheel();
        fragment.updateDateText();
    }
}
