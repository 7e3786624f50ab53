/*
 * Negative-button handler for showConfirmDialog; it stores 1 in the activity's choice field and
 * does nothing else.
 */
package com.ralsadex.pay.sdk.libs;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    NegativeClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.choice = 1;
    }
}
