/*
 * Order-limit dialog result: negatives only raise a toast; other values are narrowed to int, saved
 * as the family price rule's numLimit and shown in the order count text.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.mhs.phone.PhoneBaseFragment;

class OrderLimitCallback implements PhoneBaseFragment.NumberResultListener {
	
	final ServiceSettingFragment owner;
	
	OrderLimitCallback(ServiceSettingFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onNumberEntered(Long result) {
		if (result < 0) {
			owner.showToast(String.format("数量不能小于0"));
		}
		else {
			owner.familyService.mPriceRule.numLimit = result.intValue();
			owner.orderCountText.setText("" + owner.familyService.mPriceRule.numLimit);
		}
	}
}
