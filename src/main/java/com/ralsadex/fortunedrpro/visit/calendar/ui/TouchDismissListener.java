/*
 * Dismisses the picker on a touch-down that reaches the root view, and consumes every touch event
 * it receives.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ralsadex.fortunedrpro.visit.calendar.util.CalendarUtils;

class TouchDismissListener implements View.OnTouchListener {
	final TimePickerFragment fragment;
	
	TouchDismissListener(TimePickerFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			CalendarUtils.popFragment(this.fragment.getActivity(), this.fragment);
		}
		return true;
	}

}
