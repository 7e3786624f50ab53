/*
 * As the hour wheel changes, copies its new item index into the picker's hour field, which the
 * confirm handler reads.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class HourChangedListener implements OnWheelChangedListener {
	final TimePickerFragment fragment;
	
	HourChangedListener (TimePickerFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		this.fragment.hour = newValue;
	}

}
