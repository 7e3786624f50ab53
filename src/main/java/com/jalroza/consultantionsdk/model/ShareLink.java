/*
 * Serializable record of a shared link: its thumbnail, address and title.
 */
package com.jalroza.consultantionsdk.model;

import java.io.Serializable;

public class ShareLink implements Serializable {
	private static final long serialVersionUID = 1L;
	public String thumb;
	public String url;
	public String title;
}
