/*
 * A ResultData holding one numeric id, which subclasses extend with their own fields.
 */
package com.ralsadex.mhs.phone.http.bean;

import com.ralsadex.mhs.android.service.data.ResultData;

public class IdEntity implements ResultData {
	private static final long serialVersionUID = 1L;
	public long id;
	
}
