/*
 * A list of results that is itself a ResultData, filled by copying a given collection.
 */
package com.ralsadex.mhs.phone.http.bean;

import com.ralsadex.mhs.android.service.data.ResultData;

import java.util.ArrayList;
import java.util.Collection;

public class BeanList<T> extends ArrayList<T> implements ResultData {
	private static final long	serialVersionUID	= 1L;

	public BeanList(Collection<? extends T> collection) {
		super();
		// Elements are appended in the collection's iteration order.
		addAll(collection);
	}
	
}
