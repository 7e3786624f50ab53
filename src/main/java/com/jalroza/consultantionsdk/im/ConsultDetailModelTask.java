/*
 * Loads one consultation's detail in the background and hands it to a ConsultInfoCallback on the
 * main thread as a DiscussGroupInfo whose fields are rearranged for the caller. request sends only
 * the id to the detail endpoint. handleResponse parses the 200 body, copies the push group id,
 * moves the user id to patientId and puts the doctor id in its place, then calls back. Failures
 * without a usable model are reported as 201.
 */
package com.jalroza.consultantionsdk.im;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.callback.ConsultInfoCallback;
import com.jalroza.messaging.model.DiscussGroupInfo;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.tools.ApiClient;

import java.util.HashMap;
import java.util.Map;

final class ConsultDetailModelTask extends AsyncTask<Void, Void, HttpResponse2> {

    /**
     * 问诊详情回调
     */
    final ConsultInfoCallback callback;
    /**
     * 问诊ID
     */
    final long id;

    ConsultDetailModelTask(long id, ConsultInfoCallback callback) {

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
            e.printStackTrace();
        }
        return result;
    }

    protected void handleResponse(HttpResponse2 response) {
        if (response != null) {
            if (response.statusCode == 200) {
                String body = new String(response.body);
                DiscussGroupInfo model = null;
                try {
                    model = new Gson().fromJson(body, DiscussGroupInfo.class);
                    // The group id is taken from the nested discussGroup only when both objects
                    // exist; otherwise groupID keeps whatever Gson parsed.
                    if (model!=null&&model.discussGroup!=null){
                        model.groupID = model.discussGroup.pushGroupId;
                    }
                    // Order matters: patientId must copy userId before userId is overwritten with
                    // doctorId. For example, userId 7 and doctorId 9 give patientId 7 and userId
                    // 9.
                    if (model != null) {
                        model.patientSubAccountName = model.userSubAccountName;
                        model.patientId = model.userId;
                        model.userId = model.doctorId;
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from the remapping above is reported as 201.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onInfoLoaded(201, null);
                    }
                    Log.e("咨询SDK", "咨询详情失败!");
                    return;
                }
                if (callback != null && model != null) {
                    callback.onInfoLoaded(response.statusCode, model);
                    Log.e("咨询SDK", "咨询详情成功!");
                }
            } else {
                // Non-200 statuses are forwarded as they are, with a null model.
                if (callback != null) {
                    callback.onInfoLoaded(response.statusCode, null);
                }
                Log.e("咨询SDK", "咨询详情失败：" + response.statusCode);
            }
        } else {
            if (callback != null) {
                callback.onInfoLoaded(201, null);
            }
            Log.e("咨询SDK", "咨询详情失败!");
        }
    }
}
