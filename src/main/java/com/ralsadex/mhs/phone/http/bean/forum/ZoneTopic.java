package com.ralsadex.mhs.phone.http.bean.forum;

import java.io.Serializable;

/**
 * A zone topic (cure post) as the forum server lists it. Entries without a positive id are
 * dropped by the workers.
 */
public class ZoneTopic implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long id;

	public long getId() {
		return id;
	}
}
