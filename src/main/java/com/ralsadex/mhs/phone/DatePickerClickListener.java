/*
 * Handles OK in the date-only picker by copying year, month and day from the DatePicker into a
 * Calendar for the callback; with no callback the click does nothing.
 */
package com.ralsadex.mhs.phone;

import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

class DatePickerClickListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;
    final BaseFragment.DateResultListener callback;
    final DatePicker picker;

    DatePickerClickListener(BaseFragment fragment, BaseFragment.DateResultListener callback,
        DatePicker picker)
    {
        this.fragment = fragment;
        this.callback = callback;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(callback != null) {
            final Calendar date = Calendar.getInstance();
            // set(y, m, d) keeps the time of day from getInstance, so picking the 5th at 14:30
            // gives the 5th at 14:30.
            date.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            callback.onDateTimeSelected(date);
        }
    }
}
