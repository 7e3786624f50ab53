/*
 * Validates the consultation price typed into the number dialog against the service's minPrice.
 * For example, with minPrice 30 an entry of 20 shows the toast with 30 and no decimals, while 45
 * is stored and shown as "45".
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.mhs.phone.PhoneBaseFragment;

class ConsuPriceCallback implements PhoneBaseFragment.NumberResultListener {
    final ServiceSettingFragment owner;

    @Override
    public void onNumberEntered(final Long value) {
    	
    	if(value < owner.consuService.minPrice){
    		owner.showToast(String.format("最低价不能低于%.0f元",owner.consuService.minPrice));
    	}else{
	        owner.consuService.price = value;
	        // The cast drops any fractional part before the label is built.
	        owner.consuPriceText.setText((int) owner.consuService.price + "");
    	}
    }

    ConsuPriceCallback(final ServiceSettingFragment owner) {
        this.owner = owner;
    }
}
