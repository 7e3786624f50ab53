package com.ralsadex.mhs.phone.notification;

import android.media.MediaPlayer;

/**
 * When the alert sound (from a file) ends, the player is reset for the next alert.
 */
final class FileCompletionListener implements MediaPlayer.OnCompletionListener {
    final NotificationMgr mgr;

    FileCompletionListener(NotificationMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
    }
}
