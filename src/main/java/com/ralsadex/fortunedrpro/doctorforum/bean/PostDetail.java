/*
 * Serializable record for a post together with one reply. Every scalar field is a public string,
 * so numbers and dates arrive unparsed. images and replyImages use the ImageInfo type imported
 * from the http bean package, not the ImageInfo in this package.
 */
package com.ralsadex.fortunedrpro.doctorforum.bean;

import com.ralsadex.mhs.phone.http.bean.h.ImageInfo;

import java.io.Serializable;

public class PostDetail  implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 帖子ID
	 */
	public String tid;
	/**
	 * 回复ID
	 */
	public String pid;
	public String fid;
	/**
	 * 相关文件ID
	 */
	public String attachment;
	/**
	 * 建立日期
	 */
	public String dateline;
	/**
	 * 帖子标题
	 */
	public String subject;
	/**
	 * 评论用户ID
	 */
	public String authorid;
	/**
	 * 评论用户名
	 */
	public String author;
	/**
	 * 置顶相关
	 */
	public String displayorder;
	/**
	 * 评论次数
	 */
	public String replies;
	/**
	 * 回复内容
	 */
	public String replyMessage;
	/**
	 * 回复日期
	 */
	public String replyDateline;
	/**
	 * 最近评论
	 */
	public String recommendAdd;
	/**
	 * 表情及文字信息
	 */
	public String message;
	/**
	 * 点击次数
	 */
	public String views;
	/**
	 * 摘要标识
	 */
	public String digest;
	/**
	 * 相关图片
	 */
	public ImageInfo[] images;
	/**
	 * 封闭标识
	 */
	public String invisible;
	/**
	 * 用户头像
	 */
	public String headPortrait;
	
	/**
	 * 回复封闭标识
	 */
	public String replyInvisible;
	/**
	 * 回复相关图片
	 */
	public ImageInfo[] replyImages;
}
