/*
 * Asks the server, on a background thread, for the reply authorization of one consultation and
 * reports the outcome to a ConsultSlotCallback on the main thread. doInBackground builds the id,
 * uid and identifying query and calls ApiClient.getRetry, and onPostExecute hands the response to
 * handleResponse. For a 200 status, the body is parsed as SubAccount, its sub-account name is
 * written to the local database under the consultation id, and the model goes to the callback. For
 * a 500 status, the body is parsed as ConsultationResult and passed as the callback's third
 * argument. A missing response is reported as 500, and any other status is forwarded unchanged.
 */
package com.jalroza.consultantionsdk.im;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.callback.ConsultSlotCallback;
import com.jalroza.consultantionsdk.model.ConsultationResult;
import com.jalroza.consultantionsdk.model.SubAccount;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.tools.ApiClient;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

final class ConsultAuthorizationTask extends AsyncTask<Void, Void, HttpResponse2> {

    /**
     * 查询回复授权回调
     */
    final ConsultSlotCallback callback;
    /**
     * 问诊ID
     */
    final long id;
    final long uid;
    final int identifying;

    ConsultAuthorizationTask(long id, long uid, int identifying, ConsultSlotCallback callback) {

        this.id = id;
        this.uid = uid;
        this.identifying = identifying;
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
        // Every value is sent as its decimal text, so an id of 42 becomes "42".
        paramsMap.put("id", id + "");
        paramsMap.put("uid", uid + "");
        paramsMap.put("identifying", identifying + "");

        try {
            result = ApiClient.getRetry("https://api.consult.example:443/2/consult/authorization", paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void handleResponse(HttpResponse2 response) {
        if (response != null) {
            if (response.statusCode == 200) {
                String body = new String(response.body);
                // An empty body is still reported with code 200 but with no model, so callers must
                // check the model and not only the code.
                if (response.body != null && body != null && !body.equals("")) {
                    SubAccount model = null;
                    try {
                        model = new Gson().fromJson(body, SubAccount.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onSlotLoaded(200, null, null);
                        }
                        Log.e("咨询SDK", "查询咨询回复授权信息失败!");
                        return;
                    }
                    if (model != null) {
                        String accountName = model.getSubAccountName();
                        if (accountName != null && !accountName.equals("")) {
                            // The name is stored only when it is non-empty. A database failure is
                            // printed and does not stop the success callback below.
                            try {
                                //更新对方子账号到数据库
                                ImSqlManager.closeDatabase().updateOtherVoipAccount(id, accountName);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // If parsing yields null, no callback is made at all for this 200 response.
                    if (callback != null && model != null) {
                        callback.onSlotLoaded(200, model, null);
                        Log.e("咨询SDK", "查询咨询回复授权信息成功!");
                    }
                } else {
                    if (callback != null) {
                        callback.onSlotLoaded(200, null, null);
                    }
                    Log.e("咨询SDK", "查询咨询回复授权信息失败!");
                }
            } else if (response.statusCode == 500) {
                String body = new String(response.body);
                ConsultationResult result = null;
                try {
                    result = new Gson().fromJson(body, ConsultationResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onSlotLoaded(500, null, null);
                    }
                    Log.e("咨询SDK", "查询咨询回复授权信息失败!");
                    return;
                }
                // As with 200, a body that parses to null reaches no callback, while a parse
                // exception reports 500 with no result.
                if (callback != null && result != null) {
                    callback.onSlotLoaded(500, null, result);
                }
            } else {
                // Statuses other than 200 and 500 go to the callback unchanged, with both payloads
                // null.
                if (callback != null) {
                    callback.onSlotLoaded(response.statusCode, null, null);
                }
                Log.e("咨询SDK", "查询咨询回复授权信息失败：" + response.statusCode);
                if (response.body != null) {
                    Log.e("咨询SDK", "查询咨询回复授权信息失败：" + response.body);
                }
            }
        } else {
            // A failed request also arrives here as null, and it is reported with code 500, unlike
            // the sibling tasks, which use 201.
            if (callback != null) {
                callback.onSlotLoaded(500, null, null);
            }
            Log.e("咨询SDK", "查询咨询回复授权信息失败!");
        }
    }
}
