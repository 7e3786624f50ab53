/*
 * Handler that forwards each message to BaseCallController.onHandlerMessage on the thread whose
 * Looper was current when it was built.
 */
package com.jalroza.consultantionsdk.im;

import android.os.Handler;
import android.os.Message;

class MessageDispatchHandler extends Handler {

    final BaseCallController owner;

    MessageDispatchHandler(BaseCallController owner) {
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg) {
        owner.onHandlerMessage(msg);
    }
}
