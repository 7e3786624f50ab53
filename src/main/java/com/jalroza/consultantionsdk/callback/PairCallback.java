package com.jalroza.consultantionsdk.callback;

/**
 * StatusCallbackForwarder and StatusCallbackRelay pass status as key and message as value.
 */
public interface PairCallback
{
	/**
	 * 键值对回调
	 * @param key
	 * @param value
	 */
	public void onPairReceived(String key, String value);
}
