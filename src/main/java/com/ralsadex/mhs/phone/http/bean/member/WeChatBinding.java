/*
 * Stores a WeChat binding status as a long, with named status values 1 and 16.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

// 绑定信息
public class WeChatBinding implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final long WX_STATUS_BIND_SERV = 1;

	/**
	 * 1 and 16 share no set bits, so a status of 17 contains both when tested with a bitwise AND.
	 */
	public static final long WX_STATUS_BIND_PUBLIC = 16;
	
	public long wxStatus;  // 微信绑定状态
}
