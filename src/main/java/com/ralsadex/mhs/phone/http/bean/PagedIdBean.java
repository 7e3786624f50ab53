/*
 * Adds an id to the inherited paging fields, for paged requests about one item.
 */
package com.ralsadex.mhs.phone.http.bean;

public class PagedIdBean extends PageInfo {
	private static final long	serialVersionUID	= 1L;
	
	public long id;
}
