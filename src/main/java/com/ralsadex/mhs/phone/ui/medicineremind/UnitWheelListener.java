/*
 * Stores the unit wheel's new position in the fragment and rebuilds the count wheel, whose range
 * and dosageIndex clamping depend on that unit.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class UnitWheelListener implements OnWheelChangedListener {

	final SelectRemindInfoFragment fragment;
	
	UnitWheelListener(SelectRemindInfoFragment f) {
		this.fragment  = f;
	}
	
	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		fragment.unitIndex = newValue;
		fragment.refreshCountWheel();
	}

}
