package com.jalroza.consultantionsdk.callback;

/**
 * Delivers a status, a text and an int count in one call.
 */
public interface TextResultCallback
{
	/**
	 * 返回文本处理结果
	 * @param status
	 * @param text
	 * @param count
	 */
	public void onTextResultReceived(int status, String text, int count);
}
