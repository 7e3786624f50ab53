/*
 * One listener for the four service switches: it sets the matching service's status to 1 when
 * checked or 0 when not, then asks the owner to refresh the section states.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.widget.CompoundButton;

import com.ralsadex.fortunedrpro.R;

class ServiceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ServiceSettingFragment owner;

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        final int id = buttonView.getId();
        // The service objects must already exist, which ServiceInfoCallback ensures before the
        // views are refreshed.
        if (id == R.id.vConsuSwitch) {
            owner.consuService.status = (isChecked ? 1 : 0);
        } else if (id == R.id.vPhoneSwitch) {
            owner.phoneService.status = (isChecked ? 1 : 0);
        } else if (id == R.id.vVideoSwitch) {
            owner.videoService.status = (isChecked ? 1 : 0);
        } else if (id == R.id.vFamilySwitch) {
            owner.familyService.status = (isChecked ? 1 : 0);
        }

        // Runs for every change, even when the id matches no switch.
        owner.updateSectionStates();
    }

    ServiceSwitchListener(final ServiceSettingFragment owner) {
        this.owner = owner;
    }
}
