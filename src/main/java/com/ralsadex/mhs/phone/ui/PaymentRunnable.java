/*
 * Starts a payment chosen by payType, compared without regard to case. For WXPAY the JSON payload
 * is parsed with Gson into PayParams, the app id is registered with a WX API created on the
 * viewer, and the fields are copied into a PayReq that is sent. For ALIPAY the raw payload goes to
 * the bridge's payWithAlipay. Any other type does nothing.
 */
package com.ralsadex.mhs.phone.ui;

import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

class PaymentRunnable implements Runnable {
    final String payType;
    final String payload;
    final OnlineWebViewer.JsBridge bridge;

    PaymentRunnable(OnlineWebViewer.JsBridge jsBridge, String payType, String payload) {
        this.bridge = jsBridge;
        this.payType = payType;
        this.payload = payload;
    }

    @Override
    public void run() {
        try {
            if ("WXPAY".equalsIgnoreCase(this.payType)) {
                // A null or empty payload makes Gson return null, so reading appid throws into the
                // catch below.
                OnlineWebViewer.PayParams payParams = new Gson().fromJson(this.payload, OnlineWebViewer.PayParams.class);
                IWXAPI api = WXAPIFactory.createWXAPI(this.bridge.viewer, null);
                api.registerApp(payParams.appid);
                PayReq payReq = new PayReq();
                payReq.appId = payParams.appid;
                payReq.partnerId = payParams.partnerid;
                payReq.prepayId = payParams.prepayid;
                payReq.packageValue = payParams.package_str;
                payReq.nonceStr = payParams.noncestr;
                payReq.timeStamp = payParams.timestamp;
                payReq.sign = payParams.sign;
                api.sendReq(payReq);
            } else if ("ALIPAY".equalsIgnoreCase(this.payType)) {
                this.bridge.payWithAlipay(this.payload);
            }
        } catch (Exception e) {
            // Any exception, including a malformed payload, ends in this toast.
            Toast.makeText(this.bridge.viewer, "支付失败", Toast.LENGTH_LONG).show();
        }
    }
}
