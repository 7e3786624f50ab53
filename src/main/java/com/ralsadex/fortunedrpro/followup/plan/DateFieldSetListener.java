/*
 * Writes a date picked in the dialog opened by DateFieldClickListener into EditPlanFragment's date
 * field, formatted with DateFormats.DATE_FORMAT.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ralsadex.mhs.phone.util.DateFormats;

import java.util.Calendar;
import java.util.Date;

class DateFieldSetListener implements DatePickerDialog.OnDateSetListener {
    final DateFieldClickListener owner;

    DateFieldSetListener(DateFieldClickListener clickListener) {
        owner = clickListener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // DatePicker delivers the month zero-based, as Calendar.set expects. Hour and minute stay
        // those of the current moment.
        cal.set(year, month, day);
        Date date = cal.getTime();

        String strDate = DateFormats.DATE_FORMAT.format(date);
        owner.owner.dateView.setText(strDate);
    }
}
