/*
 * Shows a long toast for two results of an update check: no update available and a timeout.
 * checkUpdate registers this listener only when updateListener is true.
 */
package com.ralsadex.mhs.phone.update;

import android.content.Context;
import android.widget.Toast;

import com.ralsadex.mhs.phone.umupdate.R;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateResultListener implements UmengUpdateListener {
        final Context context;

        UpdateResultListener(Context context) {
            this.context = context;
        }

        @Override
        public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
            switch (updateStatus) {
                case 1: // has no update
                    Toast.makeText(context, context.getString(R.string.umeng_common_is_new_version), Toast.LENGTH_LONG)
                            .show();
                    break;
                case 3: // time out
                    Toast.makeText(context, context.getString(R.string.umeng_common_time_out), Toast.LENGTH_LONG)
                            .show();
                    break;
                // Other statuses produce no toast.
                default:
                    break;
            }
        }
    }
