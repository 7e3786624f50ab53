/*
 * Describes one forum board as a serializable bean of counts, name and icon. It is filled through
 * the constructor or setters, and getters return the stored values unchanged.
 */
package com.ralsadex.mhs.phone.http.bean.h;

import java.io.Serializable;

public class ForumInfo implements Serializable
{	
	/**
	 * Fixed stream version; changing it breaks reading copies serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	private int fid;// 版块ID
	private String name;// 版块名称
	private int threads;// 帖子数量
	private int posts;// 回帖数量
	private int todayposts;// 今日发帖量
	private int views;// 浏览量
	private String icon;// 版块图标

	public int getViews() {
		return views;
	}
	public void setViews(int views) {
		this.views = views;
	}
	public int getFid() {
		return fid;
	}
	public void setFid(int fid) {
		this.fid = fid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	/**
	 * Static accessor for the stream version constant.
	 */
	public static long getSerialversion(){
		return serialVersionUID;
	}
	/**
	 * Leaves every count at 0 and name and icon null until setters run.
	 */
	public ForumInfo(){
	}
	/**
	 * Sets all seven fields from the matching arguments.
	 */
	public ForumInfo(int fid, String name, int threads, int posts, int todayposts,int views, String icon) {
		this.fid = fid;
		this.name = name;
		this.views = views;
		this.threads = threads;
		this.posts = posts;
		this.todayposts = todayposts;
		this.views = views;
		this.icon = icon;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
}
