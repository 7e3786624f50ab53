/*
 * Saves the calendar alert switch on every toggle by writing the new state into the owner's shared
 * ConfigInfo and saving it through UserMgr.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.widget.CompoundButton;

class CalendarAlertCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ReminderSettingFragment owner;

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        this.owner.configInfo.calendarAlert = isChecked;
        // configInfo must be non-null here; the owner attaches this listener only after it has
        // loaded a non-null config.
        this.owner.userMgr.saveConfigInfo(this.owner.configInfo);
    }

    CalendarAlertCheckListener(final ReminderSettingFragment owner) {
        this.owner = owner;
    }
}
