package com.ralsadex.pay.sdk.app;

import android.app.Activity;
import android.os.Handler;

/**
 * 支付流程的工作任务启动器，调用支付流程的PayQueryTask后台执行任务
 */
public class PayTaskLauncher {

	/**
	 * 通过handler来发送任务执行结束的消息
	 * @param activity 当前的activity
	 * @param orderInfo 支付内容
	 * @param payType 支付类型
	 * @param handler 接收结果的handler
	 */
	public void startPayTask(Activity activity, String orderInfo, String payType, Handler handler) {
		
		PayQueryTask alipayTask = new PayQueryTask(this, activity, orderInfo, payType, handler);
		Thread thread = new Thread(alipayTask);
		thread.start();
	}

}
