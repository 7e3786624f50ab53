/*
 * Paging parameters for a request: which page to fetch and how many rows each page holds.
 */
package com.ralsadex.mhs.phone.http.bean;

import com.ralsadex.mhs.android.service.data.TaskCallback;

/**
 * 分页请求参数
 * 
 */
public class PageInfo implements TaskCallback {
	private static final long	serialVersionUID	= 1L;
	
	
	public int currentPage;
	public int pageSize;
	
	
}
