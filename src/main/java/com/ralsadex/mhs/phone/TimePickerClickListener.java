/*
 * Handles OK in the time-only dialog by setting the chosen hour and minute on a Calendar for
 * today; with no callback the click does nothing.
 */
package com.ralsadex.mhs.phone;

import android.content.DialogInterface;
import android.widget.TimePicker;

import java.util.Calendar;

class TimePickerClickListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;
    final BaseFragment.DateResultListener callback;
    final TimePicker picker;

    TimePickerClickListener(BaseFragment fragment, BaseFragment.DateResultListener callback,
        TimePicker picker) {
        this.fragment = fragment;
        this.callback = callback;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(callback != null) {
            final Calendar date = Calendar.getInstance();
            // Date, seconds and milliseconds stay those of now, e.g. choosing 08:00 at 14:30:17
            // gives 08:00:17 today.
            date.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
            date.set(Calendar.MINUTE, picker.getCurrentMinute());
            callback.onDateTimeSelected(date);
        }
    }
}
