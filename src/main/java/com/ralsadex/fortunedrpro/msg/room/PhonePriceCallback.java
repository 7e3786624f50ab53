/*
 * Accepts the number entered in the phone price dialog. A value below phoneService.minPrice only
 * shows a toast. Otherwise it becomes phoneService.price and is shown in phonePrice.
 */
package com.ralsadex.fortunedrpro.msg.room;

import com.ralsadex.mhs.phone.PhoneBaseFragment;

class PhonePriceCallback implements PhoneBaseFragment.NumberResultListener {
    final RoomServiceSettingFragment owner;

    PhonePriceCallback(RoomServiceSettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onNumberEntered(Long value) {
        // The long is widened to float for the comparison. With minPrice 49.5, entering 49 is
        // rejected and 50 is accepted.
        if(value.longValue() < this.owner.phoneService.minPrice) {
            this.owner.showToast(String.format("最低价不能低于%.0f元", new Object[]{Float.valueOf(this.owner.phoneService.minPrice)}));
        } else {
            this.owner.phoneService.price = value.longValue();
            this.owner.phonePrice.setText("" + (int)this.owner.phoneService.price);
        }

    }
}
