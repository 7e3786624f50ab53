package com.ralsadex.pay.sdk;

import android.app.Activity;
import android.os.Handler;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 列表支付的支付启动器支持银联支付和支付宝支付
 */
public class PayLauncher{

	private Activity activity;

	/**
	 * 启动银联支付
	 * @param activity 当前的activity
	 * @param orderInfo 订单信息
	 */
	private void startUnionPay(Activity activity, String orderInfo) {
		try {
			UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, orderInfo, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动支付宝支付
	 * @param activity 当前的activity
	 * @param orderInfo 订单信息
	 * @param handler 支付任务执行结束后通知调用的handler
	 */
	private void startAlipay(Activity activity, String orderInfo, Handler handler) {
		AlipayTask alipayTask = new AlipayTask(this, activity, orderInfo, handler);
		Thread thread = new Thread(alipayTask);
		thread.start();
	}

	/**
	 * 启动支付任务
	 * @param activity 当前的activity
	 * @param payType 支付类型
	 * @param orderInfo 订单信息
	 * @param mode 未使用
	 * @param handler 任务执行结束后通知调用的handler
	 */
	public void startPay(Activity activity, String payType, String orderInfo, String mode, Handler handler) {
		this.activity = activity;
		if (payType.equals("ALIPAY")) {
			startAlipay(activity, orderInfo, handler);
		}
		else if (payType.equals("UPOP")) {
			startUnionPay(activity, orderInfo);
		}

	}

}
