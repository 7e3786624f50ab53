/*
 * Formats the picker's hour and minute into an "HH:mm" string, passes it to the picker's listener
 * when one is set, then dismisses the picker in every case.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.visit.calendar.util.CalendarUtils;

class ConfirmClickListener implements View.OnClickListener {
	final TimePickerFragment fragment;
	
	ConfirmClickListener(TimePickerFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (this.fragment.listener != null){
			String hourText; 
			if (this.fragment.hour < 10){
				hourText = "0"+this.fragment.hour;
			}else{
				hourText = ""+this.fragment.hour;
			}
			String result;
			// Any nonzero minute index maps to ":30", so hour 9 with index 1 gives "09:30".
			if (this.fragment.minute == 0){
				result = hourText+":00";
			}else{
				result = hourText+":30";
			}
			this.fragment.listener.onTimeSelected(result);
		}
		CalendarUtils.popFragment(this.fragment.getActivity(), this.fragment);
	}

}
