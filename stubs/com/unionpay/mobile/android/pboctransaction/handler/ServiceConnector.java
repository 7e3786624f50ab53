/*
 * Stand-in for UnionPay's card-service connector (com.unionpay.mobile.android.pboctransaction.handler
 * .ServiceConnector), part of the UnionPay payment SDK that cannot be had here. It only holds the
 * listener that MessageHandler tells; nothing connects to a card service.
 */
package com.unionpay.mobile.android.pboctransaction.handler;

public class ServiceConnector {

    public interface Listener {
        void onSuccess();

        void onError();
    }

    public Listener listener;

    /** The service call is over: the listener is told only once. */
    static void finishCallback(ServiceConnector connector) {
        connector.listener = null;
    }
}
