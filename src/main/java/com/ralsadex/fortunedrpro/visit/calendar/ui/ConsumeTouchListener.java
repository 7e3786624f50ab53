/*
 * Swallows every touch on the picker's content area, so that touch never reaches the root view's
 * dismiss handler.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final TimePickerFragment fragment;
	
	ConsumeTouchListener(TimePickerFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
