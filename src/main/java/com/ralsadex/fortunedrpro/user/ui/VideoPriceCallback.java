/*
 * Validates the video price entered in the number dialog against videoService.minPrice. For
 * example, with minPrice 50, 40 shows a toast quoting 50, while 60 is stored and shown as "60".
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.mhs.phone.PhoneBaseFragment;

class VideoPriceCallback implements PhoneBaseFragment.NumberResultListener {
    final ServiceSettingFragment owner;

    @Override
    public void onNumberEntered(final Long value) {
    	if(value < owner.videoService.minPrice){
    		owner.showToast(String.format("最低价不能低于%.0f元",owner.videoService.minPrice));
    	}else{
    		owner.videoService.price = value;
    		// The label uses the integer part of the stored price.
    		owner.videoPriceText.setText((int) owner.videoService.price + "");
    	}
        
    }

    VideoPriceCallback(final ServiceSettingFragment owner) {
        this.owner = owner;
    }
}
