/*
 * Validates the family service price from the number dialog against familyService.minPrice. For
 * example, with minPrice 100, an entry of 80 shows a toast quoting 100, while 120 is stored and
 * shown as "120".
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.mhs.phone.PhoneBaseFragment;

class FamilyPriceCallback implements PhoneBaseFragment.NumberResultListener {
    final ServiceSettingFragment owner;

    @Override
    public void onNumberEntered(final Long value) {
    	
    	if(value < owner.familyService.minPrice){
    		owner.showToast(String.format("最低价不能低于%.0f元",owner.familyService.minPrice));
    	}else{
	        owner.familyService.price = value;
	        // The cast to int drops any fraction from the stored price.
	        owner.familyPriceText.setText((int) owner.familyService.price + "");
    	}
    }

    FamilyPriceCallback(final ServiceSettingFragment owner) {
        this.owner = owner;
    }
}
