package com.ralsadex.mhs.android.auth;

import android.util.Base64;

import com.ralsadex.mhs.android.tools.ApiClient;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Adds the headers that identify the app to the server: its name, the device, the time of the
 * request and an HMAC-SHA1 of these keyed with ApiClient.secretKey.
 */
public class RequestSigner {

    public static Map<String, String> addHeaders(Map<String, String> headers, String appName) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        headers.put("X-App-Name", appName);
        if (ApiClient.appIndicate != null) {
            headers.put("X-App-Indicate", ApiClient.appIndicate);
        }
        headers.put("X-Timestamp", timestamp);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(String.valueOf(ApiClient.secretKey).getBytes("UTF-8"), "HmacSHA1"));
            byte[] sign = mac.doFinal((appName + timestamp).getBytes("UTF-8"));
            headers.put("X-Signature", Base64.encodeToString(sign, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }
}
