/*
 * Runs the stop messages for NotificationMgr's alerts on this handler's thread. MSG_STOP_SOUND
 * stops the manager's shared MediaPlayer, and MSG_STOP_VIBRATE cancels the system vibrator, ending
 * the looping sound and vibration started in playAlert.
 */
package com.ralsadex.mhs.phone.notification;

import android.content.Context;
import android.os.Message;
import android.os.Vibrator;

import com.ralsadex.mhs.phone.util.WeakReferenceHandler;

class NotificationHandler extends WeakReferenceHandler {

    final NotificationMgr owner;

    NotificationHandler(NotificationMgr mgr, Object referenceObj) {
        super(referenceObj);
        owner = mgr;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        switch (msg.what) {
        case NotificationMgr.MSG_STOP_SOUND: // 停止声音
            owner.player.stop();
            break;
        case NotificationMgr.MSG_STOP_VIBRATE: // 停止振动
            Vibrator vibrator = (Vibrator) owner.context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.cancel();
            break;
        }
    }
}
