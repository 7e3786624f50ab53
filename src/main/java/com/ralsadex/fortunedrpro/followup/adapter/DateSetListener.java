/*
 * Takes the date picked in the dialog, formats it with DateFormats.dateFormat, and writes it to
 * the row's date view and to the FollowUpItem, reaching both through the parent
 * DatePickClickListener.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ralsadex.mhs.phone.util.DateFormats;

import java.util.Calendar;
import java.util.Date;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DatePickClickListener parent;

    DateSetListener(DatePickClickListener parent) {
        this.parent = parent;
    }

    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // DatePickerDialog delivers a zero-based month, which matches Calendar's month field; the
        // time of day keeps the current time from getInstance.
        calendar.set(year, month, dayOfMonth);
        Date time = calendar.getTime();
        String date = DateFormats.dateFormat.format(time);
        this.parent.holder.dateView.setText(date);
        // Storing the same formatted string keeps the item and the displayed text identical.
        this.parent.item.date = date;
    }
}
