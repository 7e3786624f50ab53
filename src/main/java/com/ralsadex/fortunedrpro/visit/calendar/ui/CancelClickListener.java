/*
 * Dismisses the time picker fragment on click through the calendar utility, without reporting the
 * wheel selection to its listener.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.visit.calendar.util.CalendarUtils;

class CancelClickListener implements View.OnClickListener {
	final TimePickerFragment fragment;
	
	CancelClickListener(TimePickerFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		CalendarUtils.popFragment(this.fragment.getActivity(), this.fragment);
	}

}
