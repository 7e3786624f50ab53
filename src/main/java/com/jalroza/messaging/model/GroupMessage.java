package com.jalroza.messaging.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lib.codec.text.util.TextDecoder;

import java.io.Serializable;

/**
 * 群组消息体
 */
public class GroupMessage implements Serializable{
	
	public static final int TYPE_TEXT_LAYOUT_TEXT = 0;
	
	/**群聊消息 操作类型 建群*/
	public  static final int TYPE_GROUP_MSG_ACTION_ADD = 0;
	
	/**群聊消息 操作类型 邀请人*/
	public  static final int TYPE_GROUP_MSG_ACTION_INVITE = 1;
	
	/**群聊消息 操作类型 退出群*/
	public  static final int TYPE_GROUP_MSG_ACTION_QUIT = 2;
	
	/**群聊消息 操作类型 踢人*/
	public  static final int TYPE_GROUP_MSG_ACTION_OUT = 3;
	
	/**群聊消息 操作类型 解散 */
	public  static final int TYPE_GROUP_MSG_ACTION_DISSOVE = 4;
	
	
	/**
	 * 描述
	 */
	public String msg;
	/**
	 * 操作类型 0 建群 1 邀请 2退出 3踢人 4 解散
	 */
	public int type;

	public long id;
	
	private static final long serialVersionUID = -6780590549815508314L;
	
	/**
	 * 解析群组消息, 非 JSON 文本先解码
	 */
	public static GroupMessage parse(String data) {
		try {
			// Text not starting with '{' is decoded first. If decoding throws, the raw text still
			// goes to Gson. A null input ends as a null result.
			if (!data.startsWith("{")) {
				data = new TextDecoder().decode(data);
			}
		} catch (Exception ex) {
		}
		GroupMessage record = null;
		// Malformed JSON is logged and yields null instead of throwing.
		try {
			Gson gson = new Gson();
			if (!TextUtils.isEmpty(data)) {
				record = gson.fromJson(data, GroupMessage.class);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return record;
	}

	
}
