/*
 * Serializable post summary with private fields and getter and setter pairs. It is built either
 * with the no-argument constructor and setters or with the eleven-argument constructor.
 */
package com.ralsadex.fortunedrpro.doctorforum.bean;

import java.io.Serializable;

/**
 * 帖子列表信息
 * 
 */
public class Post implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 版本信息
	 */
	public static long getVersion() {
		// Returns serialVersionUID, which is 1.
		return serialVersionUID;
	}
	
	/**
	 * ID
	 */
	private long id;
		
	/**
	 * 帖子说明，类似摘要
	 */
	private String message;
	
	/**
	 * 帖子发表时间
	 */
	private int dateline;
	
	public String getAuthor() {
		return author;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * 该帖子的作者名
	 */
	private String author;
	
	
	/**
	 * Leaves numeric fields at 0 and strings null until setters fill them.
	 */
	public Post() {
		super();
	}
	
	

	public int getAuthorid() {
		return authorid;
	}

	public void setAuthorid(int authorid) {
		this.authorid = authorid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public int getReplies() {
		return replies;
	}

	public void setReplies(int replies) {
		this.replies = replies;
	}



	/**
	 * author_id 作者 id
	 */
	private int authorid;
	
	/**
	 * subject 帖子标题
	 */
	private String subject;
	
	/**
	 * views 帖子浏览数
	 */
	private int views;
	
	/**
	 * replies 回复数
	 */
	private int replies;
	
	
	/**
	 * tid 该帖子 ID
	 */
	private int tid;
	
	/**
	 * Carried unchanged through the constructor and its getter and setter; nothing shown gives it
	 * a meaning.
	 */
	private int position;
	
	
	/**
	 * fid 所在版块 ID
	 */
	private int fid;
	


	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getDateline() {
		return dateline;
	}

	public void setDateline(int dateline) {
		this.dateline = dateline;
	}

	/**
	 * Arguments are positional: pid becomes id, and the order author, authorid, subject, views,
	 * replies, dateline, message, tid, position, fid must match exactly, because several adjacent
	 * ints would accept a swapped value without a compile error.
	 */
	public Post(long pid, String author, int authorid, String subject,
			int views, int replies, int dateline, String message, int tid,
			int position, int fid) {
		super();
		this.id = pid;
		this.author = author;
		this.message = message;
		this.dateline = dateline;
		this.tid = tid;
		this.subject = subject;
		this.views = views;
		this.replies = replies;
		this.authorid = authorid;
		this.position = position;
		this.fid = fid;
	}

	/**
	 * Returns the pid given to the constructor or the value of the last setId call.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

}
