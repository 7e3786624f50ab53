/*
 * Turns the day wheel index back into a day by adding getMinDay, so with a range starting on day
 * 10, index 3 stores 13 in selectedDay.
 */
package com.ralsadex.mhs.phone.ui;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class DayWheelListener implements OnWheelChangedListener {
    final DateTimePickerFragment fragment;

    DayWheelListener(DateTimePickerFragment dateTimePickerFragment) {
        this.fragment = dateTimePickerFragment;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        this.fragment.selectedDay = this.fragment.getMinDay() + newValue;
    }
}
