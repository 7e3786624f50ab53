/*
 * Runs two background POST requests for the doctor chat screen: one for a page of visit records
 * and one for the members authorized on a consultation. Each public method logs its caller's
 * method name and hands a DataWorker task to the inherited execute. A task gets its constructor
 * arguments as an Object array with the callback at index 0 and builds form parameters from the
 * rest. It parses a 200 JSON body with Gson and returns a CallbackTask that reports a status and
 * result to the matching callback interface.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.io.Serializable;
import java.util.HashMap;

public class ChatApi extends DataExecutor {
    private static String TAG = "ChatApiAddons";
    private static int STACK_DEPTH = 2;

    private static String VISIT_RECORD_URL = "https://api.clinic.example/1/survey/visit_record";
    private static String AUTHORIZED_MEMBERS_URL = "https://api.clinic.example/1/fm/members/authorized";

    /**
     * callback interface: get visit records
     */
    public interface VisitRecordCallback {
        public void onVisitRecords(Integer status, VisitRecords result);
    }

    /**
     * The arguments go to the task in this order, so it reads currentPage at params[1] through
     * consultId at params[7]. A null isDept is unboxed inside the task's try block, so it ends as
     * status 404.
     */
    public void getVisitRecords(int currentPage, int pageSize, int type, long userId, long doctorUserId,
                                Integer isDept, Long consultId, VisitRecordCallback callback) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
        execute(new VisitRecordTask(callback, currentPage, pageSize, type, userId, doctorUserId, isDept, consultId));
    }

    // inner task
    private static class VisitRecordTask extends DataWorker {

        private String requestName = getClass().getName();

        public VisitRecordTask(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
            Log.i(TAG, requestName);
            try {
                HashMap<String, String> rp = new HashMap<String, String>();
                rp.put("currentPage", params[1] + "");
                rp.put("pageSize", params[2] + "");
                rp.put("type", params[3] + "");
                rp.put("userId", params[4] + "");
                rp.put("doctorUserId", params[5] + "");

                // Only isDept 1 adds the department fields, and creatorId is then always 0. For
                // example, isDept 0 posts only the five paging and user fields, while isDept 1
                // with consultId 42 also posts creatorId=0, isDept=1 and consultId=42.
                int isDept = (Integer) params[6];
                if (isDept == 1) {
                    rp.put("creatorId", 0 + "");
                    rp.put("isDept", isDept + "");
                    // consultId is a Long; string concatenation turns a null one into the text
                    // null.
                    rp.put("consultId", params[7] + "");
                }

                HttpResponse2 r = ApiClient.post(VISIT_RECORD_URL, rp);
                if (r != null) {
                    if (r.statusCode == 200) {
                        String json = new String(r.body);
                        Log.e(TAG, "json=" + json);

                        if (!TextUtils.isEmpty(json)) {
                            VisitRecords result = new Gson().fromJson(json, VisitRecords.class);
                            return new CallbackTask(VisitRecordCallback.class, params[0], 200, result);
                        }

                    } else {
                        Log.e(TAG, requestName + " [" + r.statusCode + "] " + new String(r.body));
                    }
                }

            } catch (Exception e) {
                return new CallbackTask(VisitRecordCallback.class, params[0], 404, null);
            }
            return new CallbackTask(VisitRecordCallback.class, params[0], 201, null);
        }

    }

    /**
     * callback interface: get authorized members
     */
    public interface AuthorizedMembersCallback {
        public void onAuthorizedMembers(Integer status, AuthorizedMembers result);
    }

    /**
     * Only consultId follows the callback, so the task reads it at params[1].
     */
    public void getAuthorizedMembers(long consultId, AuthorizedMembersCallback callback) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
        execute(new AuthorizedMembersTask(callback, consultId));
    }

    // inner task
    private static class AuthorizedMembersTask extends DataWorker {

        private String requestName = getClass().getName();

        public AuthorizedMembersTask(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
            Log.i(TAG, requestName);
            try {
                HashMap<String, String> rp = new HashMap<String, String>();
                rp.put("consultId", params[1] + "");

                HttpResponse2 r = ApiClient.post(AUTHORIZED_MEMBERS_URL, rp);
                if (r != null) {
                    if (r.statusCode == 200) {
                        String json = new String(r.body);
                        Log.e(TAG, "json=" + json);

                        if (!TextUtils.isEmpty(json)) {
                            AuthorizedMembers result = new Gson().fromJson(json, AuthorizedMembers.class);
                            return new CallbackTask(AuthorizedMembersCallback.class, params[0], 200, result);
                        }

                    } else {
                        Log.e(TAG, requestName + " [" + r.statusCode + "] " + new String(r.body));
                    }
                }

            } catch (Exception e) {
                return new CallbackTask(AuthorizedMembersCallback.class, params[0], 404, null);
            }
            return new CallbackTask(AuthorizedMembersCallback.class, params[0], 201, null);
        }

    }

    /**
     * bean format
     */
    public static class VisitRecords implements Serializable {

        private static final long serialVersionUID = 5073696086970999815L;

        /**
         * Gson fills this array from the JSON key data. It stays null when the key is absent, so
         * readers have to check it.
         */
        public VisitRecord[] data;

        public static class VisitRecord implements Serializable {

            private static final long serialVersionUID = 8520010061243254804L;

            public String name;

            public long aid;
            public long sid;

            public long atime;
            public long ctime;
        }

    }

    public static class AuthorizedMembers implements Serializable {

        private static final long serialVersionUID = 5073696077970999815L;

        /**
         * Filled the same way as VisitRecords.data, and null when the response has no data key.
         */
        public Member[] data;

        public static class Member implements Serializable {

            private static final long serialVersionUID = 8520088061243254804L;

            public long id;
            public String name;
            public long role;
        }

    }

}
