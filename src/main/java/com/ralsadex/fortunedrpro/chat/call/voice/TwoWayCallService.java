/*
 * Requests a two-way callback call between two phone numbers for a consultation. requestTwoWayCall
 * logs the caller's method name and passes a CallRequestTask to execute, with the listener first
 * and the three strings after it. The task posts the three values, turns the reply into a status
 * code and a record id, and returns both in a CallbackTask for CallResultListener.
 */
package com.ralsadex.fortunedrpro.chat.call.voice;

import android.content.Context;

import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 双向呼叫服务
 */
public class TwoWayCallService extends DataExecutor {

	private static String LOG_TAG = "ForumService";
	/**
	 * Index into the current stack trace whose method name requestTwoWayCall logs.
	 */
	private static int CALLER_DEPTH = 2;// 调用方法打印log所在内部方法的层数

	private Context context;

	public TwoWayCallService(Context context) {
		this.context = context;
	}


    private static String CALLBACK_URL = "https://api.telehealth.example/1/conect/voice/call_back/two_way";

	/**
	 * 双向回拨电话请求
	 * @param fromPhone 主叫号码
	 * @param toPhone 被叫号码
	 * @param consultId 本次呼叫对应的问诊ID
	 * @param callback 请求结果
	 */
	public void requestTwoWayCall(String fromPhone, String toPhone, String consultId,CallResultListener callback) {
		MhsLog.info(LOG_TAG, Thread.currentThread().getStackTrace()[CALLER_DEPTH].getMethodName());
		// Argument order matters: createCallback reads the listener from args[0] and the numbers
		// and consult id from args[1] to args[3].
		execute(new CallRequestTask(callback, fromPhone, toPhone, consultId));
	}


	/**
	 * 双向回拨电话请求
	 */
	public class CallRequestTask extends DataWorker {
		private String className = getClass().getName();
		public CallRequestTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			// Starts as STATUS_EMPTY, so a non-200 reply keeps 201 with result 0; an exception
			// sets STATUS_NOT_FOUND.
			int code = ResultCodes.STATUS_EMPTY;
			int result = 0;
			MhsLog.info(LOG_TAG, className);
			String fromPhone = (String) args[1];
            String toPhone = (String) args[2];
            String consultId = (String) args[3];
			try {
				HashMap<String, String> postValues = new HashMap<String, String>();
                // "" + turns a null argument into the text "null" instead of omitting it.
                postValues.put("fromPhone",	"" + fromPhone);
				postValues.put("toPhone",   "" + toPhone);
                postValues.put("consultId", "" + consultId);

				HttpResponse2 response = ApiClient.postRetry(CALLBACK_URL, postValues);
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
					JSONObject json = new JSONObject(new String(response.body));
					code = ResultCodes.STATUS_OK;
                    // A 200 reply gives STATUS_OK, with the JSON "id" as the record id, or 0 when
                    // that key is absent.
                    result = (json != null && json.has("id")) ? json.getInt("id") : 0;
				}
				else {
					int statusCode = response.statusCode;
					MhsLog.error(LOG_TAG, className+" login ["+statusCode+"] "+new String(response.body));
				}
			}
			catch (Exception ex) {
				code = ResultCodes.STATUS_NOT_FOUND;
			}
			return new CallbackTask(CallResultListener.class, args[0], code, result);
		}
	}


	/**
	 * 回拨拨打电话请求结果响应
	 */
	public interface CallResultListener {
		/**
		 * 回拨结果回调
		 * @param status 状态结果
		 * @param callRecord 回拨id
		 */
		public void onCallResult(Integer status, int callRecord);
	}


	/**
	 * 请求结果状态码
	 */
	public static class ResultCodes {
		public static final int STATUS_OK = HttpURLConnection.HTTP_OK;
		public static final int STATUS_EMPTY = 201;
		public static final int STATUS_NOT_FOUND = 404;
		public static final int STATUS_SERVER_ERROR = 500;
		public static final int STATUS_CUSTOM_10014 = 10014;
		public static final int STATUS_CUSTOM_10015 = 10015;
		public static final int STATUS_CUSTOM_10016 = 10016;
	}
}
