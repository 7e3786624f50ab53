/*
 * Fetches the detail of one consultation by id in the background and delivers it as a
 * DiscussConsultation to a ConsultDetailCallback on the main thread. request queries the detail
 * endpoint through ApiClient.getRetry and swallows exceptions, so a failed call arrives at
 * handleResponse as null. handleResponse parses a 200 body with Gson and forwards it. A parse
 * error or a missing response is reported as 201, and other statuses are passed through with no
 * model.
 */
package com.jalroza.consultantionsdk.im;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.callback.ConsultDetailCallback;
import com.jalroza.consultantionsdk.model.DiscussConsultation;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.tools.ApiClient;

import java.util.HashMap;
import java.util.Map;

final class ConsultDetailTask extends AsyncTask<Void, Void, HttpResponse2> {

    /**
     * 问诊详情回调
     */
    final ConsultDetailCallback callback;
    /**
     * 问诊ID
     */
    final long id;

    ConsultDetailTask(long id, ConsultDetailCallback callback) {

        this.id = id;
        this.callback = callback;
    }

    @Override
    protected HttpResponse2 doInBackground(Void... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(HttpResponse2 response) {
        handleResponse(response);
    }

    protected HttpResponse2 request(Void... params) {

        HttpResponse2 result = null;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", id + "");

        try {
            result = ApiClient.getRetry("https://api.consult.example:443/1/consult/detail", paramsMap);
        } catch (Exception e) {
            // An exception leaves result null, which handleResponse reports as 201.
            e.printStackTrace();
        }
        return result;
    }

    protected void handleResponse(HttpResponse2 response) {
        if (response != null) {
            if (response.statusCode == 200) {
                String body = new String(response.body);
                DiscussConsultation model = null;
                try {
                    model = new Gson().fromJson(body, DiscussConsultation.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onDetailLoaded(201, null);
                    }
                    Log.e("咨询SDK", "咨询详情失败!");
                    return;
                }
                // A body that Gson turns into null reaches no callback at all.
                if (callback != null && model != null) {
                    callback.onDetailLoaded(response.statusCode, model);
                    Log.e("咨询SDK", "咨询详情成功!");
                }
            } else {
                if (callback != null) {
                    // Any status other than 200 is forwarded unchanged, with a null model.
                    callback.onDetailLoaded(response.statusCode, null);
                }
                Log.e("咨询SDK", "咨询详情失败：" + response.statusCode);
            }
        } else {
            if (callback != null) {
                callback.onDetailLoaded(201, null);
            }
            Log.e("咨询SDK", "咨询详情失败!");
        }
    }
}
