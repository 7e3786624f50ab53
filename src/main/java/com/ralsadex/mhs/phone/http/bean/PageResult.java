/*
 * One page of results: its position and size, the page and row totals, and that page's items in
 * data.
 */
package com.ralsadex.mhs.phone.http.bean;

import com.ralsadex.mhs.android.service.data.ResultData;

import java.util.List;

public class PageResult<T> implements ResultData {
	private static final long serialVersionUID = 1L;
	public int currentPage;
	public int pageSize;
	public int totalPage;
	public int totalRow;
	public List<T> data;
}
