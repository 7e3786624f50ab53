/*
 * Serializable news detail record whose fields, counts and IDs included, are all public strings.
 */
package com.ralsadex.fortunedrpro.doctorforum.bean;

import java.io.Serializable;

public class NewsDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String commentCount;
	public String newsId;
	public String userId;
	public String comments;
	public String supportCount;
	public String imageUrl;
	public String name;
	public String createTime;
	public String title;
	
	public String id;

}
