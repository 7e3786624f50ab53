/*
 * Passes each message given to onHandleMessage on to the owning ChatManager's handleMessage.
 * ChatManager.init creates it with the manager as both owner and weak-reference target.
 */
package com.jalroza.consultantionsdk.im;

import android.os.Message;

import com.ralsadex.mhs.phone.util.WeakReferenceHandler;

/**
 * 将消息转交给 ChatManager 处理
 */
class ChatHandler extends WeakReferenceHandler {
    final ChatManager owner;

    ChatHandler(ChatManager owner, Object target) {
        super(target);
        this.owner = owner;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        owner.handleMessage(msg);
    }
}
