/*
 * Copies the minute wheel's new item index into the picker's minute field, which the confirm
 * handler turns into ":00" or ":30".
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class MinuteChangedListener implements OnWheelChangedListener {
	final TimePickerFragment fragment;
	MinuteChangedListener(TimePickerFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		this.fragment.minute = newValue;
	}

}
