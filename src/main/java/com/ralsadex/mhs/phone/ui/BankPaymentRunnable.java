/*
 * Reads a JSON array handed over through the web view bridge, takes its first object, and starts a
 * bank payment task with that object's bnk_inf and bank_code values. The task uses the bridge's
 * viewer as context and reports to the viewer's payHandler. Malformed JSON is logged and nothing
 * is started.
 */
package com.ralsadex.mhs.phone.ui;

import android.util.Log;

import com.ralsadex.pay.sdk.app.PayTaskLauncher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BankPaymentRunnable implements Runnable {
    final OnlineWebViewer.JsBridge bridge;
    final String json;

    BankPaymentRunnable(OnlineWebViewer.JsBridge jsBridge, String json) {
        this.bridge = jsBridge;
        this.json = json;
    }

    @Override
    public void run() {
        Log.d("debug", "" + this.json);
        try {
            JSONObject object;
            JSONArray array = new JSONArray(this.json);
            if (array != null && array.length() > 0) {
                object = (JSONObject) array.opt(0);
                // optString returns an empty string for a missing key, so absent fields reach the
                // task as empty strings.
                String bankInfo = object.optString("bnk_inf");
                String bankCode = object.optString("bank_code");
                Log.d("debug", bankInfo + ":bnk_inf");
                Log.d("debug", bankCode + ":bank_code");
                new PayTaskLauncher().startPayTask(this.bridge.viewer, bankInfo, bankCode, this.bridge.viewer.payHandler);
            }
        } catch (JSONException e) {
            Log.e("debug", "" + e.getMessage());
        }
    }
}
