/*
 * Takes the number entered in the fragment's dialog; a negative value only raises a toast,
 * otherwise it becomes the family service duration and is shown cast to int.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.mhs.phone.PhoneBaseFragment;

class FamilyDurationCallback implements PhoneBaseFragment.NumberResultListener {
	
	final ServiceSettingFragment owner;
	
	FamilyDurationCallback(ServiceSettingFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onNumberEntered(Long result) {
		if (result < 0) {
			owner.showToast(String.format("时长不能小于0"));
		}
		else {
			owner.familyService.duration = result;
			owner.familyTimeText.setText("" + (int) owner.familyService.duration);
		}
	}
}
