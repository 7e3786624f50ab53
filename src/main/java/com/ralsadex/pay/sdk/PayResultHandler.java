/*
 * Handles Alipay result messages for SDK_StartJarActivity: it parses the result string, maps its
 * status to a pay state and finishes the activity with that state.
 */
package com.ralsadex.pay.sdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralsadex.pay.sdk.common.AlipayResult;

/**
 * 接收支付宝支付结果并结束activity的处理句柄
 */
class PayResultHandler extends Handler {
	
	final SDK_StartJarActivity activity;//创建者的引用
	
	/**
	 * constructor
	 * @param activity 创建者
	 */
	PayResultHandler(SDK_StartJarActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		
			// Messages with any other code are ignored and leave the activity open.
			if (msg.what == 7) {
				AlipayResult payResult = new AlipayResult((String) msg.obj);
				payResult.parseResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				String payState = "";
				// Status 9000 gives state 0 and 8000 gives 2. Anything else, including a null
				// status, gives 1, so 6001 becomes 1.
				if (TextUtils.equals(resultStatus, "9000")) {

					payState = "0"; // 标识支付成功

				} else if (TextUtils.equals(resultStatus, "8000")) {

					payState = "2"; // 2 等待确认支付结果

				} else {
					payState = "1"; // 标识支付失败
				}
				activity.finishWithResult(payState);

			}
	}
	
}
