/*
 * Keeps the fragment's frequencyIndex in step with the frequency wheel, so the save button reports
 * the wheel's latest position plus one.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class FrequencyWheelListener implements OnWheelChangedListener {

	final SelectRemindInfoFragment fragment;
	
	FrequencyWheelListener(SelectRemindInfoFragment f) {
		fragment = f;
	}
	
	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		fragment.frequencyIndex = newValue;
	}
	
	
}
