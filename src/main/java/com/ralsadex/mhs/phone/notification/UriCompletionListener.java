package com.ralsadex.mhs.phone.notification;

import android.media.MediaPlayer;

/**
 * When the alert sound (from a uri) ends, the player is reset for the next alert.
 */
final class UriCompletionListener implements MediaPlayer.OnCompletionListener {
    final NotificationMgr mgr;

    UriCompletionListener(NotificationMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
    }
}
