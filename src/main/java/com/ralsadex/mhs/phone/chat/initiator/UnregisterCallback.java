/*
 * Receives the SDK state after logout installs this callback. Every code is logged, and only code
 * 1 clears CcpManager's data.
 */
package com.ralsadex.mhs.phone.chat.initiator;

import android.content.Context;

import com.jalroza.consultantionsdk.callback.StatusCallback;
import com.jalroza.consultantionsdk.im.CcpManager;
import com.ralsadex.mhs.android.tools.MhsLog;

class UnregisterCallback implements StatusCallback {
    final ChatModuleUserStateReceiver receiver;
    final Context context;

    UnregisterCallback(ChatModuleUserStateReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onStatusReceived(int code) {
        MhsLog.info("IMSDK", "IMUnRegistSDK:code=" + code);

        if (code == 1) {
            CcpManager.getInstance(context).clearData();
        }
    }
}
