/*
 * Builds the picked value as a formatted string, passes it to the fragment's listener, and then
 * pops the back stack to close the picker.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.View;

import com.ralsadex.mhs.phone.util.DateFormats;

import java.util.Calendar;

class ConfirmClickListener implements View.OnClickListener {
    final DateTimePickerFragment fragment;

    ConfirmClickListener(DateTimePickerFragment dateTimePickerFragment) {
        this.fragment = dateTimePickerFragment;
    }

    @Override
    public void onClick(View view) {
        String result = "";
        Calendar instance;
        if (this.fragment.itemType == 0) {
            instance = Calendar.getInstance();
            // selectedMonth is 1-based and Calendar months are 0-based, so 2024, 3, 15 sets 15
            // March 2024.
            instance.set(this.fragment.selectedYear, this.fragment.selectedMonth - 1, this.fragment.selectedDay);
            result = DateFormats.DATE_FORMAT.format(instance.getTime());
        }
        if (this.fragment.itemType == 1) {
            instance = Calendar.getInstance();
            instance.set(Calendar.HOUR_OF_DAY, this.fragment.selectedHour);
            instance.set(Calendar.MINUTE, this.fragment.selectedMinute);
            result = DateFormats.TIME_FORMAT.format(instance.getTime());
        }
        // With an itemType other than 0 or 1 the listener gets an empty string; setListener must
        // have been called first.
        this.fragment.listener.onDateSelected(result);
        this.fragment.getActivity().getFragmentManager().popBackStack();
    }
}
