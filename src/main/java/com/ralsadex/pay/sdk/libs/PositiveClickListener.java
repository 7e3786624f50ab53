/*
 * Positive-button handler for showConfirmDialog; it stores 0 in the activity's choice field, the
 * same value choice starts with.
 */
package com.ralsadex.pay.sdk.libs;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    PositiveClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.choice = 0;
    }
}
