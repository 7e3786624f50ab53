/*
 * Header-bar back handler for ReminderSettingFragment: it finishes the host activity without
 * setting a result, which closes the settings page.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {
    final ReminderSettingFragment owner;

    @Override
    public void onClick(final View view) {
        this.owner.getActivity().finish();
    }

    BackClickListener3(final ReminderSettingFragment owner) {
        this.owner = owner;
    }
}
