/*
 * Shared click handler for the price, duration and order-limit rows of ServiceSettingFragment. It
 * compares the clicked view's id against each row id in turn and calls the matching dialog method
 * on the owner. Views whose id matches no row do nothing.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.R;

class ServiceLayoutClickListener implements View.OnClickListener {
    final ServiceSettingFragment owner;

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.vConsuPriceLayout) {
            // The consultation row opens its price dialog, whose entry is checked by
            // ConsuPriceCallback.
            this.owner.showConsuPriceDialog();
        } else if (id == R.id.vPhonePriceLayout) {
            this.owner.showVideoPriceDialog();
        } else if (id == R.id.vPhoneTimeLayout) {} else if (id == R.id.vVideoPriceLayout) {
            this.owner.showVideoPriceInputDialog();
        } else if (id == R.id.vVideoTimeLayout) {
            this.owner.showTimeChoiceDialog();
        } else if (id == R.id.vFamilyPriceLayout) {
            this.owner.showFamilyPriceDialog();
        } else if (id == R.id.vFamilyTimeLayout) {
            this.owner.showFamilyDurationDialog();
        } else if (id == R.id.vFPhoneLayout) {
            this.owner.showPhoneDurationDialog();
        } else if (id == R.id.vFVideoLayout) {
            this.owner.showVideoDurationDialog();
        } else if (id == R.id.vOrderLayout) {
            this.owner.showOrderLimitDialog();
        }
    }

    ServiceLayoutClickListener(final ServiceSettingFragment owner) {
        this.owner = owner;
    }
}
