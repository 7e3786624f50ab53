/*
 * Carries a single numeric id as a TaskCallback, for requests that need only an id.
 */
package com.ralsadex.mhs.phone.http.bean;

import com.ralsadex.mhs.android.service.data.TaskCallback;

public class IdBean implements TaskCallback {
	private static final long	serialVersionUID	= 1L;
	
	public IdBean() {
		super();
	}
	
	public IdBean(long id) {
		super();
		this.id = id;
	}
	
	public long id;
}
