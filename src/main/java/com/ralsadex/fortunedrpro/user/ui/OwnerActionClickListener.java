/*
 * Click handler that makes the owner ServiceSettingFragment submit its current service settings
 * through submitOrder.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class OwnerActionClickListener implements View.OnClickListener {
    final ServiceSettingFragment owner;

    @Override
    public void onClick(final View view) {
        owner.submitOrder();
    }

    OwnerActionClickListener(final ServiceSettingFragment owner) {
        this.owner = owner;
    }
}
