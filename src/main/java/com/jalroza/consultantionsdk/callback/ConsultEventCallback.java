package com.jalroza.consultantionsdk.callback;

/**
 * Implementers must provide all six methods. Five carry strings, and onCountsReceived carries the
 * unread and non-idle group counts.
 */
public interface ConsultEventCallback
{
	/**
	 * 收到网络错误信息回调
	 * @param msg
	 */
	public void onErrorReceived(String msg);

	/**
	 * 收到提示信息回调
	 * @param msg
	 */
	public void onNoticeReceived(String msg);
	
	/**
	 * 收到警告信息回调
	 * @param msg
	 */
	public void onWarningReceived(String msg);
	
	/**
	 * 用户在调用接口时缺少某些关键参数回调
	 * @param field
	 * @param msg
	 */
	public void onFieldReceived(String field, String msg);
	
	/**
	 * 收到消息回调
	 * @param msg
	 */
	public void onMessageReceived(String msg);
	
	/**
	 * 消息未读数及非空闲组数回调
	 * @param unread
	 * @param uncallState
	 */
	public void onCountsReceived(int unread, int uncallState);
}
