/*
 * Handles the only button of the forced-upgrade dialog. When isActive is true, it ends the process
 * with exit status 1; otherwise it starts another update check through UmengUpdateAgent.
 */
package com.ralsadex.mhs.phone.update;

import android.content.Context;
import android.content.DialogInterface;

import com.umeng.update.UmengUpdateAgent;

final class ForcedUpgradeClickListener implements DialogInterface.OnClickListener {
        final boolean isActive;
        final Context context;

        ForcedUpgradeClickListener(boolean isActive, Context context) {
            this.isActive = isActive;
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (isActive) {
                System.exit(1);
            }
            else {
                UmengUpdateAgent.update(context);
            }
        }
    }
