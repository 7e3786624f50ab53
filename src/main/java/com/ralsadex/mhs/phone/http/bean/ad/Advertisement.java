/*
 * One advertisement entry with a title, an image given by URL or resource id, a link target, a
 * login requirement and a summary. toString renders it as a JSON-like object.
 */
package com.ralsadex.mhs.phone.http.bean.ad;

import android.text.TextUtils;

import java.io.Serializable;

public class Advertisement implements Serializable { 
	 
	private static final long	serialVersionUID	= 1L;
	public static final int NEED_ANONYMOUS = 0; // 匿名可见
	public static final int NEED_LOGIN = 1; // 需登陆可见
	
	// 标题
	public String	title;
	public String imgUrl;
	public int	resId;
	// 跳转页面
	public String	linkUrl;
	// 是否需要登陆
	public int necessaryLogin;
	// 介绍信息
	public String summary;
	/**
	 * Writes title, imgUrl, linkUrl and summary as quoted pairs and leaves out resId and
	 * necessaryLogin; TextUtils.isEmpty turns a null or empty field into an empty string, so a
	 * null title yields "title":"".
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder("{");
		result.append("\"title\":").append("\"")
		.append(TextUtils.isEmpty(title)?"":title).append("\"");
		result.append(", \"imgUrl\":").append("\"")
		.append(TextUtils.isEmpty(imgUrl)?"":imgUrl).append("\"");
		result.append(", \"linkUrl\":").append("\"")
		.append(TextUtils.isEmpty(linkUrl)?"":linkUrl).append("\"");
		result.append(", \"summary\":").append("\"")
		.append(TextUtils.isEmpty(summary)?"":summary).append("\"");
		result.append("}");
		return result.toString();
	}


	
}
