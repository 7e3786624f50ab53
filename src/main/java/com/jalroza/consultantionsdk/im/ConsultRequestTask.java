/*
 * Submits a new consultation (question, sex, age and department) in the background. Once the
 * server answers 200 with an id, it saves a matching local record and then reports to a
 * ConsultCategoryCallback on the main thread. request posts the fields as form values through
 * ApiClient.postRetry. handleResponse parses a ConsultIdResponse, builds an ImConsultation from
 * the server id plus the task's own fields and local data, and inserts it through ImSqlManager.
 * The callback receives the model only after the insert succeeds; a missing response is reported
 * as 201 and other statuses are forwarded.
 */
package com.jalroza.consultantionsdk.im;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.callback.ConsultCategoryCallback;
import com.jalroza.consultantionsdk.model.ConsultIdResponse;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.tools.ApiClient;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

final class ConsultRequestTask
        extends AsyncTask<Void, Void, HttpResponse2> {

    /**
     * 申请咨询回调
     */
    final ConsultCategoryCallback callback;
    /**
     * 问诊问题
     */
    final String question;
    /**
     * 性别
     */
    final int sex;
    /**
     * 年龄
     */
    final int age;
    /**
     * 科室id
     */
    final int deptId;
    /**
     * 科室名称
     */
    final String deptName;

    ConsultRequestTask(String question, int sex, int age, int deptId,
                       String deptName, ConsultCategoryCallback callback) {
        this.question = question;
        this.sex = sex;
        this.age = age;
        this.deptId = deptId;
        this.deptName = deptName;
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
        // question and deptName are sent as given, and the ints become decimal text, so age 30
        // becomes "30".
        paramsMap.put("question", question);
        paramsMap.put("sex", "" + sex);
        paramsMap.put("age", "" + age);
        paramsMap.put("deptId", "" + deptId);
        paramsMap.put("deptName", deptName);
        try {
            result = ApiClient.postRetry("https://api.consult.example:443/1/consult/consult", paramsMap);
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
                ConsultIdResponse model = null;
                try {
                    model = new Gson().fromJson(body, ConsultIdResponse.class);
                    // Turning a null parse result into JsonParseException sends it down the same
                    // catch path as malformed JSON, so no record is built without a server id.
                    if (model == null) {
                        throw new JsonParseException("Empty consultation response");
                    }
                    //保存问诊到本地数据库
                    ImConsultation consult = new ImConsultation();
                    // The id comes from the server response, and the remaining fields come from
                    // this task.
                    consult.setId(model.id);
                    consult.setQuestion(question);
                    consult.setSex(sex);
                    consult.setAge(age);
                    consult.setDeptId(deptId);
                    consult.setDeptName(deptName);
                    //设置本地数据
                    consult.setUserId(AppConfig.ownerId);
                    // The question also serves as the recent-message preview. The two timestamps
                    // come from separate clock reads, so they can differ by a millisecond.
                    consult.setRecentMessage(question);
                    consult.setCreateTime(System.currentTimeMillis());
                    consult.setRecentMessageTime(System.currentTimeMillis());
                    consult.channelName = "EXAMPLECHANNEL";
                    //保存问诊到数据库
                    ImSqlManager.closeDatabase().insertConsultation(consult);
                } catch (SQLException | JsonParseException e) {
                    // A database or parse failure is reported as 201 even though the server already
                    // answered 200, and the success callback is skipped.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onCategoryLoaded(201, null);
                    }
                    return;
                }
                // model is always non-null here, because a null model was thrown above.
                if (callback != null && model != null) {
                    callback.onCategoryLoaded(response.statusCode, model);
                    Log.e("咨询SDK", "申请免费咨询接口请求成功！");
                }
            } else {
                if (callback != null) {
                    // Non-200 statuses are forwarded unchanged, with a null model.
                    callback.onCategoryLoaded(response.statusCode, null);
                }
                Log.e("咨询SDK", "申请免费咨询接口请求失败：" + response.statusCode);
            }
        } else {
            if (callback != null) {
                callback.onCategoryLoaded(201, null);
            }
            Log.e("咨询SDK", "申请免费咨询接口请求失败!");
        }
    }
}
