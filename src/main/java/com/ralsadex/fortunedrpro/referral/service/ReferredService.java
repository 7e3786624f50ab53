/*
 * Wraps five referral HTTP endpoints behind callback-based calls. Each public method logs a method
 * name taken from the stack, packs the callback followed by its arguments into a DataWorker
 * subclass and hands it to the inherited execute. The worker's createCallback performs the POST
 * through ApiClient, parses the JSON reply and returns a CallbackTask carrying the callback
 * interface, the callback, a ResultCode value and the parsed result. Workers read their inputs by
 * position, so the argument order in each public method must match the indices cast in
 * createCallback. Caught exceptions and unusable responses become status codes with a null or zero
 * result instead of being thrown.
 */
package com.ralsadex.fortunedrpro.referral.service;

import android.content.Context;

import com.google.gson.Gson;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferredService extends DataExecutor {

    private final static String TAG = ReferredService.class.getSimpleName();
    /**
     * Static frame index into Thread.getStackTrace shared by all public methods for the log line;
     * which frame it picks depends on how the runtime lays out the trace.
     */
    private static int stackIndex = 2;
    private Context context;
    // 转诊数量
    private static String countUrl = "https://api.service.example/1/doctor/referral/count";
    // 转诊师详情
    private static String infoUrl = "https://api.service.example/1/doctor/referral/info";
    // 申请转诊师
    private static String requestUrl = "https://api.service.example/1/doctor/referral/request";
    // 查询转诊师
    private static String searchUrl = "https://api.service.example/1/doctor/referral/search";
    // 认证转诊师
    private static String identifyUrl = "https://api.service.example/1/doctor/identify/info";

    public ReferredService(Context context) {
        this.context = context;
    }

    /**
     * 查询转诊数量
     */
    public void getReferralCount(CountCallback callback) {
        MhsLog.info(TAG,
                Thread.currentThread().getStackTrace()[stackIndex]
                        .getMethodName());
        // The callback becomes args[0]; the task reads it back from there to build its
        // CallbackTask.
        ReferralCountTask task = new ReferralCountTask(callback);
        execute(task);
    }

    /**
     * 查询转诊师详情
     */
    public void getReferralInfo(long doctorUserId, ReferralInfoCallback callback) {
        MhsLog.info(TAG,
                Thread.currentThread().getStackTrace()[stackIndex]
                        .getMethodName());
        // The long is boxed to Long, matching the (Long) cast on args[1] in ReferralInfoTask.
        ReferralInfoTask task = new ReferralInfoTask(callback, doctorUserId);
        execute(task);
    }

    /**
     * 申请转诊师
     */
    public void requestReferral(String doctorUserId, String patientUserId,
                                String patientType, String message, File[] imgs, String[] keys,
                                RequestCallback callback) {
        MhsLog.info(TAG,
                Thread.currentThread().getStackTrace()[stackIndex]
                        .getMethodName());
        // doctorUserId becomes args[1] and patientUserId args[2]; RequestReferralTask's local
        // names for these two are swapped, but each still reaches the server under its own
        // parameter name.
        RequestReferralTask task = new RequestReferralTask(callback,
                doctorUserId, patientUserId, patientType, message, imgs, keys);
        execute(task);
    }

    /**
     * 查询转诊师列表
     */
    public void searchReferrals(String key, int page, int pageSize, String label,
                                String region, SearchCallback callback) {
        MhsLog.info(TAG,
                Thread.currentThread().getStackTrace()[stackIndex]
                        .getMethodName());
        // Positions 1 to 5 are key, page, pageSize, label and region, in the order
        // SearchReferralTask casts them.
        SearchReferralTask task = new SearchReferralTask(callback, key, page,
                pageSize, label, region);
        execute(task);
    }

    /**
     * 认证信息
     */
    public void identifyReferral(int doctorUserId, IdentifyCallback callback) {
        MhsLog.info(TAG,
                Thread.currentThread().getStackTrace()[stackIndex]
                        .getMethodName());
        // The int given here reaches the server as the "type" parameter in IdentifyInfoTask.
        IdentifyInfoTask task = new IdentifyInfoTask(callback, doctorUserId);
        execute(task);
    }

    /**
     * Codes the tasks pass to callbacks: statusOk after a parsed reply; statusCreated when the
     * reply is missing, not 200, or (for search) empty; and statusServerError or statusNotFound
     * when an exception is caught, depending on the task.
     */
    public static class ResultCode {
        public final static int statusOk = 200;
        public final static int statusCreated = 201;
        public final static int statusNotFound = 404;
        public final static int statusServerError = 500;

        public final static int errorCode10014 = 10014;
        public final static int errorCode10015 = 10015;
        public final static int errorCode10016 = 10016;

    }

    public interface CountCallback {
        void onResult(Integer code, int count);
    }

    public interface ReferralInfoCallback {
        void onResult(Integer code, CircleDoctor doctor);
    }

    /**
     * On success errorlist always has four slots, filled in order from the response array and
     * padded with null.
     */
    public interface RequestCallback {
        void onResult(Integer code, String[] errorlist);
    }

    public interface SearchCallback {
        void onResult(Integer code, List<CircleDoctor> doctors);
    }

    public interface IdentifyCallback {
        void onResult(Integer code, int identifyState);
    }

    public static class SearchReferralTask extends DataWorker {

        private String className = getClass().getName();

        public SearchReferralTask(Object... args) {
            super(args);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(TAG, className);
            CallbackTask task = null;
            try {
                // A wrong type at any position throws ClassCastException inside the try and is
                // reported as statusServerError.
                String condition = (String) args[1];
                int page = (Integer) args[2];
                int pageSize = (Integer) args[3];
                String label = (String) args[4];
                String region = (String) args[5];

                // 设置入参
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", condition);
                // Page numbers are sent as decimal strings, e.g. page 2 becomes "2".
                params.put("currentPage", "" + page);
                params.put("pageSize", "" + pageSize);
                params.put("stdDeptId", label);
                params.put("provinceId", region);
                MhsLog.info(TAG, "请求服务器url:" + searchUrl + ",token=" + condition);
                HttpResponse2 resp = ApiClient.post(searchUrl, params);
                MhsLog.info(TAG, "服务器返回数据:" + new String(resp.body));
                // Success needs status 200 and a non-empty body; anything else reports
                // statusCreated with a null list.
                if (resp != null && resp.statusCode == 200
                        && !"".equals(new String(resp.body))) {
                    String methodName = new String(resp.body);
                    // The body must parse as a JSON object; a bare top-level array makes
                    // JSONObject throw and ends in statusServerError.
                    JSONObject json = new JSONObject(methodName);
                    String jsData = methodName;
                    if (json.has("data")) {
                        // When a "data" member exists, its value is taken as JSON text and that,
                        // not the whole body, is what Gson turns into the list.
                        jsData = json.getString("data");
                    }
                    Gson gson = new Gson();
                    List<CircleDoctor> infos = new ArrayList<CircleDoctor>();
                    infos = gson.fromJson(jsData,
                            new ReferredListTypeToken(this).getType());
                    task = new CallbackTask(SearchCallback.class, args[0],
                            ResultCode.statusOk, infos);
                } else {
                    MhsLog.info(TAG, "服务器返回数据为空");
                    task = new CallbackTask(SearchCallback.class, args[0],
                            ResultCode.statusCreated, null);
                }
            } catch (Exception e) {
                MhsLog.error(TAG, "服务器错误" + e);
                task = new CallbackTask(SearchCallback.class, args[0],
                        ResultCode.statusServerError, null);
            }
            return task;
        }
    }

    public static class RequestReferralTask extends DataWorker {

        private String className = getClass().getName();

        public RequestReferralTask(Object... args) {
            super(args);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(TAG, className);
            CallbackTask task = null;
            try {
                // Despite the local names, args[1] is the doctor id and args[2] the patient id,
                // matching requestReferral; the map below sends each under the right key.
                String userId = (String) args[1];
                String doctorUserId = (String) args[2];
                String patientType = (String) args[3];
                String msg = (String) args[4];
                File[] imgs = (File[]) args[5];
                String[] keyNames = (String[]) args[6];
                // 设置入参
                Map<String, String> params = new HashMap<String, String>();
                params.put("doctorUserId", userId + "");
                params.put("patientUserId", doctorUserId);
                params.put("patientType", patientType);
                params.put("message", msg);
                // Fixed at four entries: a reply array of two strings gives [a, b, null, null],
                // and more than four throws ArrayIndexOutOfBoundsException, which is reported as
                // statusServerError.
                String[] result = new String[4];
                HttpResponse2 resp;
                MhsLog.info(TAG, "请求服务器url:" + requestUrl + ", doctorUserId="
                        + userId);
                // With images, the form fields go out together with the files and their key names
                // through postFiles; without them only the fields are posted through postRetry.
                if (imgs != null) {
                    resp = ApiClient.postFiles(requestUrl, params, keyNames, imgs);
                } else {
                    resp = ApiClient.postRetry(requestUrl, params);
                }
                MhsLog.info(TAG, "服务器返回数据:" + new String(resp.body));
                if (resp != null && resp.statusCode == 200) {
                    // On status 200 the body must be a JSON array; each element is read with
                    // getString.
                    JSONArray json = new JSONArray(new String(resp.body));
                    for (int i = 0; i < json.length(); i++) {
                        String res = json.getString(i);
                        result[i] = res;
                    }
                    task = new CallbackTask(RequestCallback.class, args[0],
                            ResultCode.statusOk, result);
                } else {
                    MhsLog.info(TAG, "服务器返回数据为空");
                    task = new CallbackTask(RequestCallback.class, args[0],
                            ErrorUtils.parseErrorCode(resp), null);
                }
            } catch (Exception e) {
                MhsLog.error(TAG, "服务器错误" + e);
                task = new CallbackTask(RequestCallback.class, args[0],
                        ResultCode.statusServerError, null);
            }
            return task;
        }
    }

    public static class IdentifyInfoTask extends DataWorker {

        private String className = getClass().getName();
        /**
         * Starts at 0 and changes only when a reply carries identifyStatus, so failure paths
         * report 0 unless this instance already stored a value.
         */
        private int identifyStatus = 0;

        public IdentifyInfoTask(Object... args) {
            super(args);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(TAG, className);
            CallbackTask task = null;
            try {
                int type = (Integer) args[1];
                // 设置入参
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", type + "");
                MhsLog.info(TAG, "请求服务器url:" + identifyUrl + ",type=" + type);
                HttpResponse2 resp = ApiClient.post(identifyUrl, params);
                MhsLog.info(TAG, "服务器返回数据:" + new String(resp.body));
                if (resp != null && resp.statusCode == 200
                        && !"".equals(new String(resp.body))) {
                    String methodName = new String(resp.body);
                    JSONObject json = new JSONObject(methodName);
                    // A reply without the key keeps the current value, so success can still report
                    // 0.
                    if (json.has("identifyStatus")) {
                        identifyStatus = json.getInt("identifyStatus");
                    }
                    task = new CallbackTask(IdentifyCallback.class, args[0],
                            ResultCode.statusOk, identifyStatus);
                } else {
                    MhsLog.info(TAG, "服务器返回数据为空");
                    task = new CallbackTask(IdentifyCallback.class, args[0],
                            ResultCode.statusCreated, identifyStatus);
                }
            } catch (Exception e) {
                MhsLog.error(TAG, "服务器错误" + e);
                task = new CallbackTask(IdentifyCallback.class, args[0],
                        ResultCode.statusServerError, identifyStatus);
            }
            return task;
        }
    }

    /**
     * 实现后台获取数据的任务对象
     */
    public class ReferralInfoTask extends DataWorker {

        private String className = getClass().getName();

        public ReferralInfoTask(Object... args) {
            super(args);
        }

        @Override
        public Runnable createCallback(Object[] args) {

            MhsLog.info(TAG, className);

            Long doctorUserId = (Long) args[1];

            try {
                Gson gson = new Gson();
                CircleDoctor resultInfo = new CircleDoctor();

                // 设置入参
                Map<String, String> params = new HashMap<String, String>();
                params.put("doctorUserId", doctorUserId + "");

                HttpResponse2 resp = ApiClient.postRetry(infoUrl, params);
                if (resp != null && resp.statusCode == 200) {
                    // The whole body is parsed directly as one CircleDoctor; unlike search, no
                    // "data" wrapper is unwrapped.
                    resultInfo = gson.fromJson(new String(resp.body),
                            CircleDoctor.class);
                    return new CallbackTask(ReferralInfoCallback.class, args[0],
                            ResultCode.statusOk, resultInfo);
                } else {
                    // After logging, control falls through to the final return, so a non-200 reply
                    // reports statusCreated with a null doctor.
                    MhsLog.error(TAG, className + " login [" + resp.statusCode
                            + "] " + new String(resp.body));
                }
            } catch (Exception e) {

                // Exceptions here are reported as statusNotFound, not statusServerError as in the
                // search, request and identify tasks.
                return new CallbackTask(ReferralInfoCallback.class, args[0],
                        ResultCode.statusNotFound, null);
            }
            return new CallbackTask(ReferralInfoCallback.class, args[0],
                    ResultCode.statusCreated, null);
        }
    }

    /**
     * 实现后台获取数据的任务对象
     */
    public class ReferralCountTask extends DataWorker {

        private String className = getClass().getName();

        public ReferralCountTask(Object... args) {
            super(args);
        }

        @Override
        public Runnable createCallback(Object[] args) {

            MhsLog.info(TAG, className);

            int count = 0;

            try {
                // 设置入参
                Map<String, String> params = new HashMap<String, String>();
                // The count endpoint is posted with an empty parameter map.
                HttpResponse2 resp = ApiClient.post(countUrl, params);
                if (resp != null && resp.statusCode == 200) {
                    JSONObject json = new JSONObject(new String(resp.body));
                    // A reply without "count" still reports statusOk with 0.
                    if (json.has("count")) {
                        count = json.getInt("count");
                    } else {
                        count = 0;
                    }
                    return new CallbackTask(CountCallback.class, args[0],
                            ResultCode.statusOk, count);
                } else {
                    MhsLog.error(TAG, className + " login [" + resp.statusCode
                            + "] " + new String(resp.body));
                }
            } catch (Exception e) {

                // count is still 0 here unless it was parsed before the exception.
                return new CallbackTask(CountCallback.class, args[0],
                        ResultCode.statusNotFound, count);
            }
            // Reached only for a null or non-200 reply, and reports 0.
            return new CallbackTask(CountCallback.class, args[0],
                    ResultCode.statusCreated, 0);
        }
    }

}
