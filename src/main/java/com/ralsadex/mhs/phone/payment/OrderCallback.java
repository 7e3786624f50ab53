/*
 * Handles the server's reply to order creation and hands the payment to the SDK that matches
 * activity.payType. On a 200 reply, type 1 reads payOrderId from a JSON object and starts the
 * UnionPay plug-in, whose result returns through PaymentActivity.onActivityResult. Type 3 reads
 * the first element of a JSON array and starts PayTaskLauncher. Type 2 maps the body to
 * WxPayParams and sends a PayReq. Types 2 and 3 report back through activity.handler5. A parse or
 * SDK failure shows a toast, sets RESULT_CANCELED and finishes.
 */
package com.ralsadex.mhs.phone.payment;

import com.google.gson.Gson;
import com.ralsadex.mhs.phone.e.BuildChannels;
import com.ralsadex.mhs.phone.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderCallback implements PaymentService.PaymentCallback {
    final PaymentActivity activity;

    OrderCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Integer resultCode, String data) {
        // Paired with showLoading in submitPayment and run first, so the indicator goes away
        // whichever branch follows.
        activity.hideLoading();
        // PaymentService sends the body only with 200; 201 and 404 arrive with null data and take
        // the else branch.
        if (resultCode == 200) {
            switch (activity.payType) {
            case 1: // UnionPay
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);
                    // A missing key makes getString throw, which lands in the catch below.
                    String tn = jsonObject.getString("payOrderId");// 获取tn
                    activity.payOrderId = tn;
                    if (BuildChannels.isReleaseWithDevVersion(activity)) {
                        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, "");
                    } else {
                        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, "");
                    }
                } catch (Exception e) {
                    activity.showToast("");
                    activity.setResult(PaymentActivity.RESULT_CANCELED);
                    activity.finish();
                }
                break;
            case 3: // 支付宝
                try {
                    JSONArray jarr = new JSONArray(data);
                    // If the array is empty, opt returns null, so the next call throws and the
                    // catch below ends the screen.
                    JSONObject payConfigNode = (JSONObject) jarr.opt(0);

                    String payOrderId = payConfigNode.optString("");
                    String bankCode = payConfigNode.optString("bank_code");

                    com.ralsadex.pay.sdk.app.PayTaskLauncher launcher = new com.ralsadex.pay.sdk.app.PayTaskLauncher();
                    // PayHandler's non-8988 branch expects the reply as a Map holding a PAYSTATE
                    // entry.
                    launcher.startPayTask(activity, payOrderId, bankCode, activity.handler5);
                } catch (Exception e) {
                    activity.showToast("");
                    activity.setResult(PaymentActivity.RESULT_CANCELED);
                    activity.finish();
                }
                break;
            case 2: // 微信
                try {
                    // Registered before sendReq so handler5 is in place when the reply comes;
                    // PayHandler unregisters it on message 8988, and onDestroy does as well.
                    WXPayEntryActivity.register(activity.handler5);
                    PaymentActivity.WxPayParams payParams = new Gson().fromJson(data, PaymentActivity.WxPayParams.class);

                    IWXAPI wxApi = null;
                    wxApi = WXAPIFactory.createWXAPI(activity, null);
                    wxApi.registerApp(payParams.appid);

                    PayReq req = new PayReq();
                    req.appId = payParams.appid;
                    req.partnerId = payParams.partnerid;
                    req.prepayId = payParams.prepayid;
                    req.packageValue = payParams.package_str;
                    req.nonceStr = payParams.noncestr;
                    req.timeStamp = payParams.timestamp;
                    req.sign = payParams.sign;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    activity.showToast("");
                    activity.setResult(PaymentActivity.RESULT_CANCELED);
                    activity.finish();
                }
                break;
            default:
                activity.showToast("请选择支付方式");
            }
        } else {
            // Non-200 codes neither set a result nor finish, so the user can choose a method and
            // press pay again.
            activity.showToast("");
        }
    }
}
