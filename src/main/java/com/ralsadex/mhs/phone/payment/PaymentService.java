/*
 * Creates a payment order on the server for PaymentActivity. createOrder logs a method name and
 * hands an OrderTask to the inherited execute. The task posts orderId, orderType and payWay to
 * ORDER_URL with ApiClient.postRetry, then returns a CallbackTask that carries a result code and
 * body for the PaymentCallback. Codes are 200 with the body, 201 with null for a null or non-200
 * response, and 404 with null when an exception is thrown.
 */
package com.ralsadex.mhs.phone.payment;

import android.util.Log;

import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.util.HashMap;

/**
 * Order Service
 */
public class PaymentService extends DataExecutor {
	private static String TAG = "PaymentService";
	private static int CALLER_DEPTH = 2;

	private static String ORDER_URL = "https://api.payment-host.example/1/payment/order";

	public PaymentService() {
		super();
	}

	public void createOrder(String orderId, Integer orderType, Integer payWay, PaymentCallback callback) {
		// Logs the method name found CALLER_DEPTH frames into the current stack trace.
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_DEPTH].getMethodName());
		// Argument order matters: createCallback reads the callback at index 0 and orderId,
		// orderType and payWay at indices 1 to 3.
		execute(new OrderTask(callback, orderId, orderType, payWay));
	}

	private static class OrderTask extends DataWorker {
		private String taskName = getClass().getName();

		public OrderTask(Object... parameters) {
			super(parameters);
		}

		@Override
		public Runnable createCallback(Object[] parameters) {
			Log.i(TAG, taskName);
			final String orderId = (String) parameters[1];
			final Integer orderType = (Integer) parameters[2];
			final Integer payWay = (Integer) parameters[3];
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
				sendData.put("orderId", orderId);
				sendData.put("orderType", orderType + "");
				sendData.put("payWay", payWay + "");
				HttpResponse2 res = ApiClient.postRetry(ORDER_URL, sendData);
				if (res != null) {
					// Non-200 bodies are only logged; control then falls through to the 201 return
					// below.
					if (res.statusCode == 200) {
						String data = new String(res.body);
						return new CallbackTask(PaymentCallback.class, parameters[0], 200, data);
					} else {
						String data = new String(res.body);
						Log.e(TAG, taskName + " [" + res.statusCode + "] " + data);
					}
				}
			} catch (Exception e) {
				return new CallbackTask(PaymentCallback.class, parameters[0], 404, null);
			}
			return new CallbackTask(PaymentCallback.class, parameters[0], 201, null);
		}
	}

	public static interface PaymentCallback {
		/**
		 * 
		 * @param resultCode
		 *            201 for Failed. 200 for OK
		 * @param data
		 *            Response Results
		 */
		public void onResponse(Integer resultCode, String data);
	}
}
