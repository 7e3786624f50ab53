/*
 * Serializable image record holding h, w and imgPath, all as strings.
 */
package com.ralsadex.fortunedrpro.doctorforum.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String h;
	public String w;
	public String imgPath;
}
