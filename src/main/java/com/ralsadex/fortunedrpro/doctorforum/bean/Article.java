/*
 * Serializable holder for an article's id, name, image URL, comments text and creation time.
 */
package com.ralsadex.fortunedrpro.doctorforum.bean;

import java.io.Serializable;

public class Article implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public String name;
	public String imageUrl;
	public String comments;
	public String createTime;
	
}
