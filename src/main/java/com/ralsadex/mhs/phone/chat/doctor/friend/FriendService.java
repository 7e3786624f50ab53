/*
 * Runs two friend-related server calls. requestFriend and fetchFriendDetail each log a caller
 * frame's method name, build a DataWorker task from the callback and the friend user id, and pass
 * it to the inherited execute. Each task's createCallback posts the id as the form field
 * friendUserId to its URL through ApiClient.postRetry. It returns a CallbackTask holding the
 * callback interface, the caller's callback and the result arguments. The detail task also parses
 * the response body into a ConsultationSession with Gson.
 */
package com.ralsadex.mhs.phone.chat.doctor.friend;

import android.content.Context;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.model.ConsultationSession;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.util.HashMap;

public class FriendService extends DataExecutor {
    private static String TAG = "ChatDcService";
    /**
     * Index into the current thread's stack trace whose method name is logged; which frame it
     * reaches depends on how many runtime frames sit above the calling method.
     */
    private static int STACK_TRACE_INDEX = 2;

    private static String REQUEST_URL = "https://api.service.example/1/friend/request";
    private static String DETAIL_URL = "https://api.service.example/1/friend/detail";
    private Context context;

    public FriendService(Context context) {
        this.context = context;
    }

    public void requestFriend(String friendUserId, RequestCallback callback) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_TRACE_INDEX].getMethodName());
        // The arguments are stored in this order, so inside the task inputs[0] is the callback and
        // inputs[1] is the friend user id.
        DataWorker task = new FriendRequestTask(callback, friendUserId);
        execute(task);
    }


    public void fetchFriendDetail(String friendUserId, DetailCallback callback){
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_TRACE_INDEX].getMethodName());
        DataWorker task = new FriendDetailTask(callback, friendUserId);
        execute(task);
    }



    public static class FriendRequestTask extends DataWorker {
        private String className = getClass().getName();

        public FriendRequestTask(Object... inputs) {
            super(inputs);
        }

        @Override
        public Runnable createCallback(Object[] inputs) {
            MhsLog.info(TAG, className);
            Integer code = StatusCodes.CODE_SERVER_ERROR;
            try {
                // A non-String second input throws ClassCastException here, which the catch below
                // reports as CODE_SERVER_ERROR.
                String friendUserId = (String) inputs[1];
                HashMap<String, String> requestData = new HashMap<String, String>();
                // Concatenating with "" turns a null id into the text "null" instead of putting a
                // null value in the map.
                requestData.put("friendUserId", "" + friendUserId);

                MhsLog.info(TAG, "请求服务器url:" + REQUEST_URL + ",friendUserId=" + friendUserId);

                HttpResponse2 response = ApiClient.postRetry(REQUEST_URL, requestData);

                MhsLog.info(TAG, "服务器返回数据:" + new String(response.body));

                // Only HTTP 200 counts as success; every other status is reported as CODE_EMPTY,
                // not as an error code.
                if (response != null && response.statusCode == StatusCodes.CODE_OK) {
                    code = StatusCodes.CODE_OK;
                    return new CallbackTask(RequestCallback.class, inputs[0], code);
                } else {
                    MhsLog.info(TAG, "服务器返回数据为空");
                    code = StatusCodes.CODE_EMPTY;
                    return new CallbackTask(RequestCallback.class, inputs[0], code);

                }
            } catch (Exception ex) {
                MhsLog.error(TAG, "服务器错误" + ex);
                code = StatusCodes.CODE_SERVER_ERROR;
                return new CallbackTask(RequestCallback.class, inputs[0], code);
            }
        }
    }

    public static class FriendDetailTask extends DataWorker {
        private String className = getClass().getName();

        public FriendDetailTask(Object... inputs) {
            super(inputs);
        }

        @Override
        public Runnable createCallback(Object[] inputs) {
            MhsLog.info(TAG, className);
            Gson gson =new Gson();
            ConsultationSession consultSession = new ConsultationSession();
            try {
                String friendUserId = (String) inputs[1];
                HashMap<String, String> requestData = new HashMap<String, String>();
                requestData.put("friendUserId", "" + friendUserId);

                MhsLog.info(TAG, "请求服务器url:" + DETAIL_URL + ",friendUserId=" + friendUserId);

                HttpResponse2 response = ApiClient.postRetry(DETAIL_URL, requestData);

                MhsLog.info(TAG, "服务器返回数据:" + new String(response.body));

                if (response != null && response.statusCode == StatusCodes.CODE_OK) {
                    // A malformed body makes Gson throw, and the catch then reports
                    // CODE_SERVER_ERROR with a null session.
                    consultSession = gson.fromJson(new String(response.body),ConsultationSession.class);
                    // The session is passed only on success; both failure paths pass null, so
                    // DetailCallback implementations must check the code before using it.
                    return new CallbackTask(DetailCallback.class, inputs[0], StatusCodes.CODE_OK, consultSession);
                } else {
                    MhsLog.info(TAG, "服务器返回数据为空");
                    return new CallbackTask(DetailCallback.class, inputs[0], StatusCodes.CODE_EMPTY, null);

                }
            } catch (Exception ex) {
                MhsLog.error(TAG, "服务器错误" + ex);
                return new CallbackTask(DetailCallback.class, inputs[0], StatusCodes.CODE_SERVER_ERROR, null);      }
        }
    }



    /**
     * Receives one of the StatusCodes values from FriendRequestTask.
     */
    public interface RequestCallback {
        void onResult(Integer code);
    }

    /**
     * Receives a StatusCodes value plus the parsed session, which is null unless the code is
     * CODE_OK.
     */
    public interface DetailCallback{
        void onResult(Integer code ,ConsultationSession session);
    }

    /**
     * Result codes handed to the callbacks; CODE_OK matches the HTTP status compared against the
     * response, while the other values are set by this class.
     */
    public static class StatusCodes {

        public static final int CODE_OK = 200;
        public static final int CODE_EMPTY = 201;
        public static final int CODE_SERVER_ERROR = 500;
        public static final int CODE_NOT_FOUND = 404;
        public static final int CODE_10014 = 10014;
        public static final int CODE_10015 = 10015;
        public static final int CODE_10016 = 10016;
    }
}
