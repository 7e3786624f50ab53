/*
 * Worker-thread job started by PayTaskLauncher. It calls PayWaiter.startPay, which blocks this
 * thread until the payment activity finishes, and then posts the returned result map to the
 * caller's handler with what 8.
 */
package com.ralsadex.pay.sdk.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * 在后台执行支付并等待支付结果
 */
class PayQueryTask implements Runnable {
	/**
	 * 参与该任务的创建人引用，参见{@link PayTaskLauncher}
	 */
	final PayTaskLauncher owner;
	/**
	 * 任务启动时调用的activity
	 */
	private final Activity activity;
	/**
	 * orderInfo: 交易信息
	 */
	private final String orderInfo;
	/**
	 * ALIPAY<br>
	 * UPOP
	 */
	private final String payType;
	/**
	 * 任务执行结束后，调用的handler发送消息。
	 */
	private final Handler handler;

	PayQueryTask(PayTaskLauncher owner, Activity activity, String orderInfo,
			String payType, Handler handler) {
		this.owner = owner;
		this.activity = activity;
		this.orderInfo = orderInfo;
		this.payType = payType;
		this.handler = handler;
	}

	@Override
	public void run() {
		Map<String, Object> r = new PayWaiter(activity).startPay(orderInfo, payType);
		// obtainMessage takes a pooled Message already bound to this handler; it is handled on the
		// handler's own thread, not this one.
		Message msg = handler.obtainMessage();
		msg.what = 8;
		msg.obj = r;
		handler.sendMessage(msg);
	}

}
