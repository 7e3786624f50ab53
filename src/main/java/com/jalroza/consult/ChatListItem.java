/*
 * Holds one consultation row of the chat list. compareTo swaps its operands, so sorting a list
 * with it puts the most recent message first.
 */
package com.jalroza.consult;

import java.io.Serializable;

/**
 * 会话列表的一项：一位患者的咨询，及其最近一条消息和未读数。
 */
public class ChatListItem implements Serializable, Comparable<ChatListItem> {

	private static final long serialVersionUID = 1L;

	/** 咨询id */
	public String id;
	public String nickName;
	public String headPortrait;
	public int age;
	public int sex;
	public String recentMessage;
	public long recentMessageTime;
	public int unreadCount;
	public int vipFlag;

	/** 按最近消息时间倒序排列 */
	@Override
	public int compareTo(ChatListItem another) {
		// Arguments are reversed for descending order. An item at time 200 compares below one at
		// 100, so it sorts ahead.
		return Long.compare(another.recentMessageTime, recentMessageTime);
	}
}
