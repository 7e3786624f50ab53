package com.unionpay.mobile.android.pboctransaction.handler;

import android.os.Handler;
import android.os.Message;

/**
 * Dispatches service results on the handler's thread: what 1 reports success, what 2 reports an
 * error.
 */
final class MessageHandler implements Handler.Callback {
        final ServiceConnector controller;

        MessageHandler(ServiceConnector controller) {
            this.controller = controller;
        }

        @Override
        public final boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (controller.listener != null) {
                        controller.listener.onSuccess();
                        // finishCallback runs only after a listener was told; without a listener
                        // the message is dropped.
                        ServiceConnector.finishCallback(controller);
                    }
                    break;
                case 2:
                    if (controller.listener != null) {
                        controller.listener.onError();
                        ServiceConnector.finishCallback(controller);
                    }
                    break;
            }
            // Returning true marks every message, including unknown what values, as handled.
            return true;
        }
    }
