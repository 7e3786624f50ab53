/*
 * Serializable forum plate record with private fields and getter and setter pairs. It is built
 * either with the no-argument constructor and setters or with the twelve-argument constructor.
 * threads, posts and todayposts hold the counts described on each field.
 */
package com.ralsadex.fortunedrpro.doctorforum.bean;

import java.io.Serializable;

/**
 * 版块
 * 
 */
public class ForumPlate implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 版本信息
	 */
	public static long getVersion() {
		// Returns serialVersionUID, which is 1.
		return serialVersionUID;
	}


	/**
	 * 版块ID(本体)
	 */
	private int plateId;
	
	
	/**
	 * Leaves numeric fields at 0 and strings null until setters fill them.
	 */
	public ForumPlate() {
	};
	
	
	
	
	
	/**
	 * Each argument is stored in the field of the same name; since most are ints, swapping two
	 * adjacent int arguments compiles without error but stores wrong values.
	 */
	public ForumPlate(int fid, long fup, String name, String type,
			int ispost, int isreply, int ispostimage, int threads, int posts,
			int todayposts, int views, int plateId) {
		super();
		this.fid = fid;
		this.fup = fup;
		this.name = name;
		this.type = type;
		this.views = views;
		this.isreply = isreply;
		this.ispostimage = ispostimage;
		this.threads = threads;
		this.posts = posts;
		this.todayposts = todayposts;
		this.views = views;
		this.plateId = plateId;
		this.ispost = ispost;
	}





	/**
	 * 浏览次数
	 */
	private int views;
	
	
	public int getPlateId() {
		return plateId;
	}




	public void setPlateId(int plateId) {
		this.plateId = plateId;
	}




	public int getViews() {
		return views;
	}




	public void setViews(int views) {
		this.views = views;
	}




	/**
	 * 版块 ID
	 */
	private int fid;
	
	/**
	 * fup 所属父版块 ID
	 * 
	 */
	private long fup;

	/**
	 * name 版块名称
	 * 
	 */
	private String name;

	/**
	 * 版块类型
	 * 
	 */
	private String type;

	/**
	 * ispost, isreply and ispostimage are plain ints passed through unchanged; nothing shown
	 * interprets their values.
	 */
	private int ispost;

	private int isreply;

	private int ispostimage;

	/**
	 * threads 主题帖子总数，回帖不算在内
	 * 
	 */
	private int threads;

	/**
	 * . posts 主题帖子总数 + 回帖总数
	 * 
	 */
	private int posts;

	/**
	 * 今日主题帖数，回帖不算在内
	 * 
	 */
	private int todayposts;

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public long getFup() {
		return fup;
	}

	public void setFup(long fup) {
		this.fup = fup;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getIspost() {
		return ispost;
	}

	public void setIspost(int ispost) {
		this.ispost = ispost;
	}

	public int getIsreply() {
		return isreply;
	}

	public void setIsreply(int isreply) {
		this.isreply = isreply;
	}

	public int getIspostimage() {
		return ispostimage;
	}

	public void setIspostimage(int ispostimage) {
		this.ispostimage = ispostimage;
	}

	public int getThreads() {
		return threads;
	}

	public void setThreads(int threads) {
		this.threads = threads;
	}

	public int getPosts() {
		return posts;
	}

	public void setPosts(int posts) {
		this.posts = posts;
	}

	public int getTodayposts() {
		return todayposts;
	}

	public void setTodayposts(int todayposts) {
		this.todayposts = todayposts;
	}

}
