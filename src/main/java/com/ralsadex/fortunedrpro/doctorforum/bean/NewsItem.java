/*
 * Serializable news list entry; unlike NewsDetail, its counts are ints and its id is a long.
 */
package com.ralsadex.fortunedrpro.doctorforum.bean;

import java.io.Serializable;

/**
 * 新闻对象
 * 
 */
public class NewsItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public String publishTime;
	public int isAdvertisement;
	public String imageUrl;
	public String title;// title 文章标题
	public String outline;
	// 评论数量
	public int commentCount;
	public int supportCount;
}
