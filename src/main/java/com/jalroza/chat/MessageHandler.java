/*
 * Handler built on WeakReferenceHandler, with scope passed to its constructor. It forwards every
 * message it handles to FileDownloadHelper.handleMessage.
 */
package com.jalroza.chat;

import android.os.Message;

import com.ralsadex.mhs.phone.util.WeakReferenceHandler;

class MessageHandler extends WeakReferenceHandler {

    MessageHandler(FileDownloadHelper owner, Object scope) {
        super(scope);
        this.owner = owner;
    }

    final FileDownloadHelper owner;

    @Override
    protected void onHandleMessage(Message msg) {
        owner.handleMessage(msg);
    }

}
