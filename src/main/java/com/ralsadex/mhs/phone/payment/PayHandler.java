/*
 * Receives the final outcome of the type-2 and type-3 payments on activity.handler5, sets the
 * activity result and closes the screen. Message 8988 carries an SDK error code in arg1. Any other
 * message must carry a Map in obj whose PAYSTATE entry holds a status string.
 */
package com.ralsadex.mhs.phone.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralsadex.mhs.phone.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.Map;

class PayHandler extends Handler {
    final PaymentActivity activity;

    PayHandler(PaymentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String msgStr = "";
        if (msg.what == 8988) {
            WXPayEntryActivity.unregister(this);
            if (msg.arg1 == BaseResp.ErrCode.ERR_OK) {
                activity.setResult(Activity.RESULT_OK);
            } else if (msg.arg1 == BaseResp.ErrCode.ERR_USER_CANCEL) {
                // Returning here skips finish, so after a user cancel the payment screen stays
                // open and another method can be chosen.
                return;
            } else {
                msgStr = "";
                activity.setResult(Activity.RESULT_CANCELED);
            }
        } else {
            String msgPay = "" + ((Map<String, Object>) (msg.obj)).get("PAYSTATE").toString();
            // "0" and "2" both count as success and "1" cancels; any other value sets no result
            // but still finishes.
            if (TextUtils.equals(msgPay, "0")) {
                msgStr = "";
                activity.setResult(Activity.RESULT_OK);
            } else if (TextUtils.equals(msgPay, "2")) {
                msgStr = "";
                activity.setResult(Activity.RESULT_OK);
            } else if (TextUtils.equals(msgPay, "1")) {
                msgStr = "";
                activity.setResult(Activity.RESULT_CANCELED);
            }
        }
        // The toast appears only when a branch has set a non-empty message.
        if (!TextUtils.isEmpty(msgStr)) {
            Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }
}
