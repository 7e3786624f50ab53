/*
 * Forwards each message this handler receives to InstantMessageManager.dispatchMessage, which
 * routes recording, playback and send-result events.
 */
package com.jalroza.consultantionsdk.im;

import android.os.Message;

import com.ralsadex.mhs.phone.util.WeakReferenceHandler;

class ImMessageHandler extends WeakReferenceHandler {
    final InstantMessageManager manager;

    ImMessageHandler(InstantMessageManager manager, Object obj) {
        super(obj);
        this.manager = manager;
    }

    @Override
    protected void onHandleMessage(Message message) {
        this.manager.dispatchMessage(message);
    }
}
