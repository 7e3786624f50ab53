/*
 * Handles OK in the combined dialog by merging the date picker's day with the time picker's hour
 * and minute into one Calendar for the callback; with no callback the click does nothing.
 */
package com.ralsadex.mhs.phone;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

class DateTimePickerClickListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;
    final BaseFragment.DateResultListener callback;
    final DatePicker datePicker;
    final TimePicker timePicker;

    DateTimePickerClickListener(BaseFragment fragment, BaseFragment.DateResultListener callback,
        DatePicker datePicker, TimePicker timePicker)
    {
        this.fragment = fragment;
        this.callback = callback;
        this.datePicker = datePicker;
        this.timePicker = timePicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(callback != null) {
            final Calendar date = Calendar.getInstance();
            // Date first, then hour and minute; seconds and milliseconds stay those of the current
            // moment, e.g. picking 09:05 at 14:30:17 gives 09:05:17 on the chosen day.
            date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            date.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            date.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            callback.onDateTimeSelected(date);
        }
    }
}
