package com.ralsadex.pay.sdk.common;

import java.util.Map;

/**
 * Holds the result of the last payment. PayWaiter waits on the holder; setResult wakes it.
 */
public class PayResultHolder {

	private static PayResultHolder instance;

	private Map<String, Object> result;

	public static synchronized PayResultHolder getInstance() {
		if (instance == null) {
			instance = new PayResultHolder();
		}
		return instance;
	}

	public synchronized Map<String, Object> getResult() {
		return result;
	}

	public synchronized void setResult(Map<String, Object> result) {
		this.result = result;
		notifyAll();
	}
}
