/*
 * Confirm-button handler for the Context form of the login prompt. It opens the default page
 * through PageNavigator from the stored context and ignores which dialog or button fired.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.Context;
import android.content.DialogInterface;

final class LoginPromptContextListener implements android.content.DialogInterface.OnClickListener {
    final Context context;

    LoginPromptContextListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PageNavigator.launchDefaultPageFromContext(context);
    }

}
