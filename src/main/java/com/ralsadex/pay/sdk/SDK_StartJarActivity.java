/*
 * Invisible bridge activity that runs a single payment. onCreate shows an empty View, reads TYPE
 * and CONTENT from the extras and starts either an Alipay task on a worker thread or the UnionPay
 * JAR payment. Alipay answers through PayResultHandler and UnionPay through onActivityResult. Both
 * paths end in finishWithResult, which puts the state into the PayResultHolder singleton and
 * closes the activity.
 */
package com.ralsadex.pay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.ralsadex.pay.sdk.common.PayResultHolder;
import com.ralsadex.pay.sdk.libs.BaseActivity;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

/**
 * 启动第三方支付平台的activity
 */
public class SDK_StartJarActivity extends BaseActivity {

	/**
	 * 支付类型参数
	 */
	private String payType;
	String content;
	
	/**
	 * 接收支付宝支付结果
	 */
	Handler handler = new PayResultHandler(this);

	/**
	 * 获取支付内容和支付类型参数，并进行对应的支付方法调用
	 */
	private void loadPayParams() {
		// extras comes from BaseActivity; a value already set there is used before the intent's
		// own extras.
		if (this.extras == null)
			this.extras = getIntent().getExtras();
		if (extras.containsKey("TYPE")) {
			this.payType = extras.getString("TYPE");
		}
		if (extras.containsKey("CONTENT")) {
			this.content = extras.getString("CONTENT");
		}
		// If either value is missing or empty, or TYPE is neither ALIPAY nor UPOP, no payment
		// starts and the activity stays open.
		if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(payType)) {
			if (TextUtils.equals(payType, "ALIPAY")) {
				startAlipay();
			} else if (TextUtils.equals(payType, "UPOP")) {
				this.startUnionPay();
			}
		} else {
			System.out.println("");
		}
	}

	/**
	 * 调用支付宝支付平台
	 */
	private void startAlipay() {
		Runnable r = new AlipayActivityTask(this);
		Thread th = new Thread(r);
		th.start();
	}

	/**
	 * 调用银联支付支付平台
	 */
	private void startUnionPay() {
		try {
			UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, this.content, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The map holds one key, PAYSTATE, set to 0, 1, 2 or an empty string, and replaces the
	 * holder's result before the activity finishes.
	 */
	protected void finishWithResult(String state) {
		PayResultHolder holder = PayResultHolder.getInstance();
		HashMap<String, Object> r = new HashMap<String, Object>();
		r.put("PAYSTATE", state);
		holder.setResult(r);
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String str_result = data.getExtras().getString("pay_result");
			String str_state = "";
			// success gives 0, and fail or cancel give 1. Any other text still finishes with an
			// empty state. A null data intent finishes nothing.
			if (str_result.equalsIgnoreCase("success")) {
				str_state = "0";

			} else if (str_result.equalsIgnoreCase("fail")) {
				str_state = "1";

			} else if (str_result.equalsIgnoreCase("cancel")) {
				str_state = "1";
			}

			finishWithResult(str_state);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(new View(this));
		this.loadPayParams();
	}


}
