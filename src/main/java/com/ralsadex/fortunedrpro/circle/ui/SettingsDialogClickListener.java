/*
 * Positive button of the empty-contacts dialog: it opens the main system Settings screen, started
 * from ContactListFragment, which it reaches through the query handler.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    final ContactListFragment.ContactQueryHandler queryHandler;

    SettingsDialogClickListener(ContactListFragment.ContactQueryHandler queryHandler) {
        this.queryHandler = queryHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        queryHandler.outerFragment.startActivity(intent);
    }
}
