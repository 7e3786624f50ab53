/*
 * Runs Alipay's pay on its own thread for an SDK_StartJarActivity and posts the raw result string
 * to that activity's handler.
 */
package com.ralsadex.pay.sdk;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayActivityTask implements Runnable{
	/**
	 * 任务体的属主
	 */
	final SDK_StartJarActivity activity;
	
	

	AlipayActivityTask(SDK_StartJarActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {

		PayTask alipay = new PayTask(activity);

		String result = alipay.pay(activity.content.replace("%26", "&"));
		Message msg = new Message();
		// 7 is the only code PayResultHandler acts on.
		msg.what = 7;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}

}
