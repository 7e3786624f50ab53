package com.jalroza.consultantionsdk.callback;

/**
 * Same shape as CodeCallback, a single int, here named code.
 */
public interface StatusCallback
{
	/**
	 * 返回状态码
	 * @param code
	 */
	public void onStatusReceived(int code);
}
