/*
 * Video-duration dialog result: negatives only raise a toast; other values are narrowed to int,
 * saved as the family rule's videoDuration and shown in the family video text, leaving
 * videoService untouched.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.mhs.phone.PhoneBaseFragment;

class VideoDurationCallback implements PhoneBaseFragment.NumberResultListener {
	
	final ServiceSettingFragment owner;
	
	VideoDurationCallback(ServiceSettingFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onNumberEntered(Long result) {
		if (result < 0) {
			owner.showToast(String.format("时长不能小于0"));
		}
		else {
			owner.familyService.mPriceRule.videoDuration = result.intValue();
			owner.familyVideoText.setText("" + owner.familyService.mPriceRule.videoDuration);
		}
	}
}
