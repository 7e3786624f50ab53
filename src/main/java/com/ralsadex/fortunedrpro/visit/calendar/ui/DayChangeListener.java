/*
 * Keeps the day field of SelectDateFragment in step with the day wheel and redraws the date label.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

/**
 * 日子选项对应的监听事件
 *
 */
class DayChangeListener implements OnWheelChangedListener {
    final SelectDateFragment fragment;

    DayChangeListener(SelectDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // Wheel items are zero-based and start at day 1, so index 4 means day 5.
        fragment.day = newValue + 1;
        fragment.updateDateText();
    }
}
