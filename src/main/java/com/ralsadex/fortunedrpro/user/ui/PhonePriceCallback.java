package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.mhs.phone.PhoneBaseFragment;

/**
 * Validates the phone service price from the number dialog against phoneService.minPrice. For
 * example, with minPrice 20, 15 shows a toast quoting 20, while 25 is stored and displayed as
 * "25".
 */
class PhonePriceCallback implements PhoneBaseFragment.NumberResultListener {
    final ServiceSettingFragment owner;

    @Override
    public void onNumberEntered(final Long value) {
    	
    	if(value < owner.phoneService.minPrice){
    		owner.showToast(String.format("最低价不能低于%.0f元",owner.phoneService.minPrice));
    	}else{
	    	owner.phoneService.price = value;
	        // Casting to int drops any fraction before the label is set.
	        owner.phonePriceText.setText((int) owner.phoneService.price + "");
    	}
    }

    PhonePriceCallback(final ServiceSettingFragment owner) {
        this.owner = owner;
    }
}
