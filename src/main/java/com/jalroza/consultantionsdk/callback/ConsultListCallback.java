/*
 * Callback interface delivering a status code and an ArrayList of ChatMessage entries as grouped
 * message data.
 */
package com.jalroza.consultantionsdk.callback;

import com.jalroza.consultantionsdk.model.ChatMessage;

import java.util.ArrayList;

public interface ConsultListCallback
{
	/**
	 * 返回消息分组数据
	 * @param status
	 * @param list
	 */
	public void onConsultListsLoaded(int status, ArrayList<ChatMessage> list);
}
