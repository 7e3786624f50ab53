/*
 * A short summary entry holding an icon, a name and a url, all as strings.
 */
package com.ralsadex.mhs.phone.http.bean.serverpk;

import java.io.Serializable;

public class ServerPkBrief implements Serializable {
	private static final String TAG = "ServerPksBrief";
	private static final long serialVersionUID = 1L;
	public String icon;
	public String name;
	public String url;
	
}
