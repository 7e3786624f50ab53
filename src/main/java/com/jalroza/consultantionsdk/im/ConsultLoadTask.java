/*
 * Fetches consult data for one consult id on a background thread, then handles the reply on the
 * main thread. There it parses the body into ConsultIdResponse, clears that consultation's recent
 * records in ImSqlManager, and reports through ConsultTypeCallback. A 200 reply that parses yields
 * (200, resp), a parse failure or missing response yields (201, null), and any other status yields
 * (status, null). A null callback just skips the notification.
 */
package com.jalroza.consultantionsdk.im;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.callback.ConsultTypeCallback;
import com.jalroza.consultantionsdk.model.ConsultIdResponse;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.tools.ApiClient;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载咨询id的线程。
 */
final class ConsultLoadTask extends AsyncTask<Void, Void, HttpResponse2> {

    // 在postExecute中，使用该对象进行回调通知
    final ConsultTypeCallback callback;

    /**
     * This is the id sent with the request, and the same id is used later to clear the
     * consultation's recent records.
     */
    final long consultId;


    ConsultLoadTask(long consultId, ConsultTypeCallback callback) {
        super();
        this.consultId = consultId;
        this.callback = callback;
    }

    @Override
    protected HttpResponse2 doInBackground(Void... params) {
        return requestConsult(params);
    }

    @Override
    protected void onPostExecute(HttpResponse2 response) {
        handleResponse(response);
    }

    protected HttpResponse2 requestConsult(Void... params) {

        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("", consultId + "");
        HttpResponse2 response = null;
        try {
            // A request that throws is turned into a null response, which handleResponse then
            // reports as 201 with a null result.
            response = ApiClient.getRetry("", queryParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    protected void handleResponse(HttpResponse2 response) {
        if (response != null) {
            if (response.statusCode == 200) {
                // The body bytes are decoded with the platform default charset before JSON
                // parsing.
                String s = new String(response.body);
                ConsultIdResponse resp = null;
                try {
                    resp = new Gson().fromJson(s, ConsultIdResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onTypeLoaded(201, null);
                    }
                    Log.e("", "");
                    return;
                }

                try {
                    // The recent records are cleared only after the body has parsed. If the SQL
                    // call fails, the error is logged and the callback still runs.
                    ImSqlManager.getInstance().clearConsultationRecent(consultId);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // When Gson returns null, for example for an empty body, neither the callback nor
                // the log line runs.
                if (callback != null && resp != null) {
                    callback.onTypeLoaded(response.statusCode, resp);
                    Log.e("", "");
                }
            } else {
                if (callback != null) {
                    callback.onTypeLoaded(response.statusCode, null);
                }
                // 错误码，log打印一下
                Log.e("", "" + response.statusCode);
            }
        } else {
            if (callback != null) {
                callback.onTypeLoaded(201, null);
            }
            Log.e("", "");
        }
    }
}
