/*
 * Phone-duration dialog result: negatives only raise a toast; other values are narrowed to int and
 * saved as the family rule's telDuration, not on phoneService, then shown in the family phone
 * text.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.mhs.phone.PhoneBaseFragment;

class PhoneDurationCallback implements PhoneBaseFragment.NumberResultListener {
	
	final ServiceSettingFragment owner;
	
	PhoneDurationCallback(ServiceSettingFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onNumberEntered(Long result) {
		if (result < 0) {
			owner.showToast(String.format("时长不能小于0"));
		}
		else {
			owner.familyService.mPriceRule.telDuration = result.intValue();
			owner.familyPhoneText.setText("" + owner.familyService.mPriceRule.telDuration);
		}
	}
}
