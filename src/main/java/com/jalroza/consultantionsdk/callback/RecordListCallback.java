/*
 * Callback interface delivering a status code and an ArrayList of ChatMessage entries forming a
 * message record list.
 */
package com.jalroza.consultantionsdk.callback;

import com.jalroza.consultantionsdk.model.ChatMessage;

import java.util.ArrayList;

public interface RecordListCallback
{
	/**
	 * 返回消息记录列表信息
	 * @param status
	 * @param list
	 */
	public void onRecordListLoaded(int status, ArrayList<ChatMessage> list);
}
