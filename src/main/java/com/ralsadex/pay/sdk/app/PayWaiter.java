/*
 * Starts SDK_StartJarActivity with the payment content and type. It then blocks the calling thread
 * on the shared PayResultHolder monitor until that object is notified and returns the map stored
 * there. PayQueryTask calls it from a worker thread, because a blocked main thread could not run
 * the activity.
 */
package com.ralsadex.pay.sdk.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralsadex.pay.sdk.SDK_StartJarActivity;
import com.ralsadex.pay.sdk.common.PayResultHolder;

import java.util.Map;

/**
 * 用来启动活动页面SDK_StartJarActivity进行指定支付平台的支付等待
 */
public class PayWaiter {
	/**
	 * 支付结果的holder，定义了支付结果信息存放的结构，参见{@link PayResultHolder}
	 */
	protected PayResultHolder payResult = PayResultHolder.getInstance();
	/**
	 * 调用该工具的activity句柄，工具需要在activity内启动
	 */
	protected Activity activity;

	/**
	 * constructor
	 * @param activity 调用该工具的activity
	 */
	public PayWaiter(Activity activity) {
		this.activity = activity;
	}
	/**
	 * 并做为参数启动SDK_StartJarActivity，并且进入等待，直到支付平台返回结果
	 * @param content 支付内容
	 * @param payType 支付类型
	 * @return 支付结果
	 */
	private Map<String, Object> startActivityAndWait(String content,
			String payType) {

		Intent startPayIntent = new Intent(activity,
				SDK_StartJarActivity.class);
		Bundle params = new Bundle();
		params.putString("CONTENT", content); //传递支付内容
		params.putString("TYPE", payType);//传递支付类型
		startPayIntent.putExtras(params);
		// startActivity returns at once; the activity runs later on the main thread.
		activity.startActivity(startPayIntent);
		// 等待直到支付出结果退出
		synchronized (payResult) {
			try {
				// wait releases the holder's monitor until a notify on the same object. An
				// interrupt is only printed, so the method returns whatever result the holder has
				// at that moment.
				payResult.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return payResult.getResult();
	}

	public Map<String, Object> startPay(String content, String payType) {
		return this.startActivityAndWait(content, payType);
	}

}
