/*
 * Turns the month wheel index into a 1-based month through getMinMonth and copies it into the
 * fragment's calendar as a 0-based month. It then rebuilds the day wheel so its length matches,
 * for example 29 days for February 2024.
 */
package com.ralsadex.mhs.phone.ui;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

import java.util.Calendar;

class MonthWheelListener implements OnWheelChangedListener {
    final DateTimePickerFragment fragment;

    MonthWheelListener(DateTimePickerFragment dateTimePickerFragment) {
        this.fragment = dateTimePickerFragment;
    }

    @Override
    public void onChanged(AbstractWheel abstractWheel, int oldValue, int newValue) {
        this.fragment.selectedMonth = this.fragment.getMinMonth() + newValue;
        this.fragment.calendar.set(Calendar.MONTH, this.fragment.selectedMonth - 1);
        this.fragment.updateDayWheel();
    }
}
