/*
 * Callback interface that hands back a single requested string value.
 */
package com.jalroza.consultantionsdk.callback;

public interface StringCallback
{
	/**
	 * 返回请求的字符串
	 * @param code
	 */
	public void onStringReceived(String code);
}
