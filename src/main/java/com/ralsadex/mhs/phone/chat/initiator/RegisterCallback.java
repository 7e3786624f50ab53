/*
 * Receives the SDK registration result and logs every code. Only code 200 triggers follow-up:
 * releasing CcpManager, binding the account with ChatVideoInChating's class name, then clearing
 * its data, in that order.
 */
package com.ralsadex.mhs.phone.chat.initiator;

import android.content.Context;

import com.jalroza.consultantionsdk.callback.CodeCallback;
import com.jalroza.consultantionsdk.im.CcpManager;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.chat.initiator.ui.ChatVideoInChating;

class RegisterCallback implements CodeCallback {
    final ChatModuleUserStateReceiver receiver;
    final Context context;

    RegisterCallback(ChatModuleUserStateReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onCodeReceived(int Code) {
        MhsLog.info("IMSDK", "IMRegist " + Code);

        if (Code == 200) {
            CcpManager.getInstance(context).release();
            CcpManager.getInstance(context).bindAccount(ChatVideoInChating.class.getName());
            CcpManager.getInstance(context).clearData();
        }
    }
}
