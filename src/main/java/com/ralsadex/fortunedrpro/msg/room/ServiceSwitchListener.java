/*
 * Records each service switch as status 1 (on) or 0 (off) in the matching DoctorService, then
 * reapplies the row colours and enabled state.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.widget.CompoundButton;

import com.ralsadex.fortunedrpro.R;

/**
 * 开关监听
 */
class ServiceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final RoomServiceSettingFragment owner;

    ServiceSwitchListener(RoomServiceSettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        // Toggles are ignored until all three services are loaded, even though the switch itself
        // still flips on screen.
        if(owner.consuService == null || owner.phoneService == null || owner.videoService == null) {
            return;
        }
        int id = btn.getId();
        if(id == R.id.vConsuSwitch) {
            owner.consuService.status = isChecked ? 1 : 0;
        } else if(id == R.id.vPhoneSwitch) {
            owner.phoneService.status = isChecked ? 1 : 0;
        } else if (id == R.id.vVideoSwitch) {
            owner.videoService.status = isChecked ? 1 : 0;
        }
        owner.updateEnabledState();
    }
}
