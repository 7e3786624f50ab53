package com.jalroza.consultantionsdk.callback;

/**
 * Carries only an int status, with no payload at all.
 */
public interface CodeCallback
{
	/**
	 * 返回一个状态码
	 * @param status
	 */
	public void onCodeReceived(int status);
}
