/*
 * Routes clicks on the three ReminderSettingFragment rows by view id: to the custom reply page,
 * the reminder minutes picker, or the password change page.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.visit.calendar.ui.CalendarNavigator;

class SettingClickListener implements View.OnClickListener {
    final ReminderSettingFragment owner;

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.vReply) {
            PageNavigator.launchCustomReply(this.owner);
        } else if (R.id.vRemind == id) {
            // The picker is opened with the owner fragment; minutes picked there reach
            // ReminderSettingFragment.onActivityResult, which handles request code 10002.
            CalendarNavigator.openRemindMinutesForResult(this.owner, 0);
        } else if (R.id.vpw == id) {
            PageNavigator.launchChangePwd(this.owner);
        }
    }

    SettingClickListener(final ReminderSettingFragment owner) {
        this.owner = owner;
    }
}
