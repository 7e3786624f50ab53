/*
 * Serializable data holder for one chat summary row: an id, a name, an avatar, the last message
 * and a time string.
 */
package com.ralsadex.fortunedrpro.circle.bean;

import java.io.Serializable;

public class ChatSummary implements Serializable {
	/**
	 * 	快捷群消的信息列表
	 */
	private static final long serialVersionUID = 1L;
	
	//	id;
	public int id;
	//	群消名;
	public String name;
	//	群消头像;
	public String headView;
	//	最后信息;
	public String lastMsg;
	//	时间;
	public String time;
}
