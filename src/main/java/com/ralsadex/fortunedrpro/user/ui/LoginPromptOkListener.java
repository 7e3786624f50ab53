/*
 * Confirm-button handler for the Fragment form of the login prompt. It asks PageNavigator to
 * launch the default page from the stored fragment.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.app.Fragment;
import android.content.DialogInterface;

final class LoginPromptOkListener implements android.content.DialogInterface.OnClickListener {
    final Fragment fragment;

    LoginPromptOkListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PageNavigator.launchDefaultPage(fragment);
    }

}
