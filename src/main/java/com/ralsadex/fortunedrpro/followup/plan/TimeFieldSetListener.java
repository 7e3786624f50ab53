/*
 * Writes a time picked in the dialog opened by TimeFieldClickListener into EditPlanFragment's time
 * field, formatted with DateFormats.TIME_FORMAT.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.ralsadex.mhs.phone.util.DateFormats;

import java.util.Calendar;

class TimeFieldSetListener implements TimePickerDialog.OnTimeSetListener {
    final TimeFieldClickListener owner;

    TimeFieldSetListener(TimeFieldClickListener clickListener) {
        owner = clickListener;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        // Only hour and minute are replaced. The date and seconds stay those of the current moment
        // when the value is formatted.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);

        owner.owner.timeView.setText(DateFormats.TIME_FORMAT.format(cal.getTime()));
    }
}
