/*
 * Sends the end-reply-time request for one id to the consult end_reply_time endpoint on a
 * background thread. On the main thread it turns the reply into a ConsultItemCallback
 * notification. A 200 body that parses into ConsultIdResponse is reported as (200, resp), a parse
 * error or null response as (201, null), and any other status as (status, null). Unlike the
 * consult load task, it writes nothing to the local database.
 */
package com.jalroza.consultantionsdk.im;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.callback.ConsultItemCallback;
import com.jalroza.consultantionsdk.model.ConsultIdResponse;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.tools.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录咨询最后回复时间的线程
 */
final class EndReplyTimeTask extends AsyncTask<Void, Void, HttpResponse2> {

    // 在postExecute中，使用该对象进行回调通知
    final ConsultItemCallback callback;

    /**
     * This id is the only value sent in the request's query parameters.
     */
    final long replyTimeId;

    EndReplyTimeTask(long replyTimeId, ConsultItemCallback callback) {
        super();
        this.replyTimeId = replyTimeId;
        this.callback = callback;
    }

    @Override
    protected HttpResponse2 doInBackground(Void... params) {
        return requestEndReplyTime(params);
    }

    @Override
    protected void onPostExecute(HttpResponse2 response) {
        handleResponse(response);
    }

    protected HttpResponse2 requestEndReplyTime(Void... params) {

        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("", replyTimeId + "");
        HttpResponse2 response = null;
        try {
            // getRetry is called on the background thread, and any exception it throws leaves the
            // response null, which is then reported as a failure.
            response = ApiClient.getRetry(
                    ApiUrls.HTTPS_BASE_URL + ApiUrls.CONSULT_END_REPLY_TIME_PATH, queryParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    protected void handleResponse(HttpResponse2 response) {
        if (response != null) {
            if (response.statusCode == 200) {
                // The body is decoded with the platform default charset before Gson parses it.
                String s = new String(response.body);
                ConsultIdResponse resp = null;
                try {
                    resp = new Gson().fromJson(s, ConsultIdResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onItemLoaded(201, null);
                    }
                    Log.e("", "记录咨询最后回复时间失败!");
                    return;
                }

                // A 200 reply whose body parses to null, such as an empty body, triggers no
                // callback and no success log.
                if (callback != null && resp != null) {
                    callback.onItemLoaded(response.statusCode, resp);
                    Log.e("", "记录咨询最后回复时间成功!");
                }
            } else {
                // Any status other than 200 is passed to the callback unchanged together with a
                // null result, so callers can tell server errors apart from the locally reported
                // 201.
                if (callback != null) {
                    callback.onItemLoaded(response.statusCode, null);
                }
                // 错误码，log打印一下
                Log.e("", "记录咨询最后回复时间失败：" + response.statusCode);
            }
        } else {
            if (callback != null) {
                callback.onItemLoaded(201, null);
            }
            Log.e("", "记录咨询最后回复时间失败!");
        }
    }
}
