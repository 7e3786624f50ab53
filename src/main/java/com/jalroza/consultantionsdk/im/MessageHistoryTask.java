/*
 * Runs the history request off the main thread and delivers the page on it. doInBackground sends
 * consultId, currentPage and pageSize through ApiClient.getRetry, and onPostExecute passes the
 * response to handleResponse. Before the callback sees the page, its data list is replaced by what
 * ConsultApi.parseMessages returns for it. Non-200 statuses are forwarded unchanged with a null
 * page.
 */
package com.jalroza.consultantionsdk.im;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.callback.DoctorCallback;
import com.jalroza.consultantionsdk.model.ChatPageResult;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.tools.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one page of history messages for a consultation and passes the parsed ChatPageResult to the
 * callback. 201 marks failures with no usable result.
 */
final class MessageHistoryTask
        extends AsyncTask<Void, Void, HttpResponse2> {

    /**
     * 查询消息记录回调
     */
    final DoctorCallback callback;
    /**
     * 问诊ID
     */
    final long consultId;
    /**
     * 起始页
     */
    final int currentPage;
    /**
     * 页长度
     */
    final int pageSize;

    MessageHistoryTask(long consultId, int currentPage, int pageSize, DoctorCallback callback) {
        this.consultId = consultId;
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
        // The page values are sent as decimal text with no range check, so page numbering follows
        // whatever the server expects.
        paramsMap.put("consultId", consultId + "");
        paramsMap.put("currentPage", currentPage + "");
        paramsMap.put("pageSize", pageSize + "");

        try {
            result = ApiClient.getRetry("https://api.consult.example:443/1/contact/consult/history_message/by_consult_id",
                    paramsMap);
        } catch (Exception e) {
            // An exception leaves result null, which handleResponse reports as 201.
            e.printStackTrace();
        }
        return result;
    }

    protected void handleResponse(HttpResponse2 response) {
        if (response != null) {
            if (response.statusCode == 200) {
                // A null body stays null rather than being converted, so the check below can route
                // it to 201.
                String body = response.body == null ? null : new String(response.body);
                if (response.body != null && body != null && !body.equals("")) {
                    ChatPageResult page = null;
                    try {
                        page = new Gson().fromJson(body, ChatPageResult.class);
                        // parseMessages receives the raw list, and its result replaces that list.
                        // If Gson returned null, getData throws and the catch reports 201.
                        page.setData(ConsultApi.parseMessages(page.getData()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onDoctorLoaded(201, null);
                        }
                        Log.e("咨询SDK", "查询消息记录失败!");
                        return;
                    }
                    // page is always non-null here, because a null page would have thrown above.
                    if (callback != null && page != null) {
                        callback.onDoctorLoaded(response.statusCode, page);
                        Log.e("咨询SDK", "查询消息记录成功!");
                    }
                } else {
                    if (callback != null) {
                        callback.onDoctorLoaded(201, null);
                    }
                    Log.e("咨询SDK", "查询消息记录失败!");
                }
            } else {
                if (callback != null) {
                    // Non-200 statuses reach the callback unchanged, with a null page.
                    callback.onDoctorLoaded(response.statusCode, null);
                }
                Log.e("咨询SDK", "查询消息记录失败：" + response.statusCode);
            }
        } else {
            if (callback != null) {
                callback.onDoctorLoaded(201, null);
            }
            Log.e("咨询SDK", "查询消息记录失败!");
        }
    }
}
