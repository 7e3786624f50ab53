/*
 * Searches consultations by keyword one page at a time in the background and delivers a
 * ConsultantListResult to a ConsultPageCallback on the main thread. request sends question,
 * currentPage and pageSize through ApiClient.getRetry and turns any exception into a null
 * response. handleResponse parses a 200 body with Gson and forwards the model. Parse errors and
 * missing responses are reported as 201, while non-200 statuses are passed through with no model.
 */
package com.jalroza.consultantionsdk.im;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.callback.ConsultPageCallback;
import com.jalroza.consultantionsdk.model.ConsultantListResult;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.tools.ApiClient;

import java.util.HashMap;
import java.util.Map;

final class SearchConsultTask extends AsyncTask<Void, Void, HttpResponse2> {

    /**
     * 搜索问诊记录回调
     */
    final ConsultPageCallback callback;
    /**
     * 搜索关键字
     */
    final String question;
    /**
     * 起始页
     */
    final int currentPage;
    /**
     * 页长度
     */
    final int pageSize;

    SearchConsultTask(String question, int currentPage, int pageSize,
                      ConsultPageCallback callback) {

        this.question = question;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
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
        // The keyword is sent unchanged, and the page values become decimal text, so page 2 of
        // size 20 sends "2" and "20".
        paramsMap.put("question", question);
        paramsMap.put("currentPage", currentPage + "");
        paramsMap.put("pageSize", pageSize + "");

        try {
            result = ApiClient.getRetry("https://api.consult.example:443/1/consult/search", paramsMap);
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
                ConsultantListResult model = null;
                try {
                    // A Gson exception lands in the catch and reports 201 before the null check
                    // below is reached.
                    model = new Gson().fromJson(body, ConsultantListResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onConsultPageLoaded(201, null);
                    }
                    Log.e("咨询SDK", "搜索咨询记录失败!");
                    return;
                }
                // A 200 status reaches the callback only with a non-null model; an empty body is reported as 201.
                if (callback != null && model != null) {
                    callback.onConsultPageLoaded(response.statusCode, model);
                    Log.e("咨询SDK", "搜索咨询记录成功!");
                } else if (callback != null) {
                    callback.onConsultPageLoaded(201, null);
                    Log.e("咨询SDK", "搜索咨询记录失败!");
                }
            } else {
                if (callback != null) {
                    // Non-200 statuses reach the callback unchanged, with a null model.
                    callback.onConsultPageLoaded(response.statusCode, null);
                }
                Log.e("咨询SDK", "搜索咨询记录失败：" + response.statusCode);
            }
        } else {
            if (callback != null) {
                callback.onConsultPageLoaded(201, null);
            }
            Log.e("咨询SDK", "搜索咨询记录失败!");
        }
    }
}
