package com.ralsadex.mhs.phone.update;

import android.content.Context;

import com.umeng.update.UmengDownloadListener;

/**
 * Download callback handed to the update agent by checkUpdate.
 */
final class UpdateDownloadListener implements UmengDownloadListener {
    final Context context;

    UpdateDownloadListener(Context context) {
        this.context = context;
    }
}
