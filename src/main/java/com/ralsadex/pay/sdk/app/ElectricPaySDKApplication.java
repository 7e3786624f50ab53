/*
 * Stores the running Application in the static _this during onCreate so getContext can return the
 * application context anywhere in the SDK.
 */
package com.ralsadex.pay.sdk.app;

import android.app.Application;
import android.content.Context;

/**
 * 支付sdk需要的 {@link Application}
 * 
 */
public class ElectricPaySDKApplication extends Application {

	/**
	 * debug tag
	 */
	private final String tag = "ElectricPaySDKApplication";

	/**
	 * 默认的上下文
	 */
	public static Application _this = null;

	/**
	 * 获取默认的Application
	 * 
	 * @return Application
	 */
	public static Context getContext() {
		// Before onCreate has run, _this is null and this call throws NullPointerException.
		return _this.getApplicationContext();
	}

	/**
	 * 重载方法create
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		_this = this;
	}

}
