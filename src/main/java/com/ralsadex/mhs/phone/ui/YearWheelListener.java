/*
 * Forwards year wheel changes to the fragment's onYearChanged, so DateRangePickerFragment's
 * override, which also rebuilds the month wheel, runs when that subclass is used.
 */
package com.ralsadex.mhs.phone.ui;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class YearWheelListener implements OnWheelChangedListener {
    final DateTimePickerFragment fragment;

    YearWheelListener(DateTimePickerFragment dateTimePickerFragment) {
        this.fragment = dateTimePickerFragment;
    }

    @Override
    public void onChanged(AbstractWheel abstractWheel, int oldValue, int newValue) {
        this.fragment.onYearChanged(abstractWheel, oldValue, newValue);
    }
}
