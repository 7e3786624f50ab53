package com.ralsadex.mhs.phone.notification;

import android.media.MediaPlayer;

import com.ralsadex.mhs.android.tools.MhsLog;

/**
 * A playback error of the alert sound (from a file) is logged and the player reset; the
 * error counts as handled.
 */
final class FileErrorListener implements MediaPlayer.OnErrorListener {
    final NotificationMgr mgr;

    FileErrorListener(NotificationMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MhsLog.error("NotificationMgr", "alert sound error " + what + "/" + extra);
        mp.reset();
        return true;
    }
}
