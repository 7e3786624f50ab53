/*
 * Started on a new thread by PayLauncher.startAlipay, it sends the order text to Alipay's pay and
 * hands the raw result string back through the handler it was given, as a message with what 7.
 */
package com.ralsadex.pay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayTask implements Runnable{
	/**
	 * 任务体的属主
	 */
	final PayLauncher launcher;
	/**
	 * 当前参与调用的activity
	 */
	private final Activity activity;
	/**
	 * 订单信息
	 */
	private final String orderInfo;
	
	/**
	 * 任务执行完时，消息发送器
	 */
	private final Handler handler;

	/**
	 * 支付宝支付任务
	 * @param launcher 创建任务的创建人
	 * @param activity  当前参与调用的activity
	 * @param orderInfo 订单信息
	 * @param handler 任务执行完时，消息发送器
	 */
	AlipayTask(PayLauncher launcher, Activity activity, String orderInfo, Handler handler){
		this.launcher = launcher;
		this.activity = activity;
		this.orderInfo = orderInfo;
		this.handler = handler;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask(activity);

		// 调用支付接口
		String result = alipay.pay(orderInfo.replace("%26", "&"));
		Message msg = new Message();
		msg.what = 7;
		msg.obj = result;
		handler.sendMessage(msg);
	}

}
